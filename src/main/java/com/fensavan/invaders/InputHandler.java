package com.fensavan.invaders;

import com.badlogic.gdx.d.a;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.graphics.f;
import com.badlogic.gdx.l;
import com.badlogic.gdx.math.n;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.logging.LoggingSettings;
import com.fensavan.invaders.units.GameUnit;

import java.util.Queue;

/**
 * Routes the keyboard, touch and mouse input and the gesture callbacks from gestureDetector. It
 * also keeps the hover flags (targetLocked, ammoInRange) that a later touch acts on. Most handlers
 * assume that game.getSelectedUnit() is set, and that its hex key is present in the hex layer's
 * map, whenever their branch is reached.
 */
public class InputHandler implements a.a_2, l {

	// Logger Class to Give UserInput Info
	private String logPrefix = "UserInput::";
	private LoggingSettings logger;
	
	// Instance of All our Running Game Objects
	private StateEngine game;
	    
	// Detects Gestures
	public a gestureDetector;
	
	// Center of the screen
	private float screenCenterX, screenCenterY, cursorX;
	
	// Last touched screen position, used to measure drags
	private int lastTouchX, lastTouchY;

	
	// Audio Sounds to be used
	private com.badlogic.gdx.b.a creatureSound, forestSound, lavaSound, monolithSound, factorySound, vortexSound;

	
	// to be set if Targetting Enemy Unit
	private boolean targetLocked = false;
	
	// to be set if the hovered hex holds a nearby unit that is out of ammo
	private boolean ammoInRange = false;
	
	
	// Constructor
	public InputHandler(StateEngine state) {
		
		logger = state.getLogger();
		
		logger.log("Initializing UserInput");
		
		
		// initialize passed in Engine instance to this Handler
		game = state;
		
		logger = game.getLogger();
		
		// Calculate the center of the window
		screenCenterX = g_2.b.b() / 2;
		screenCenterY = g_2.b.c() / 2;
		cursorX = screenCenterX;

		// Initialize Gesture Detector
		gestureDetector = new a(this);
		
		// All sounds to be used by the Game
		creatureSound = g_2.c.b(g_2.e.b("sound/aliencreature.wav"));
		forestSound = g_2.c.b(g_2.e.b("sound/alienforest.wav"));
		lavaSound = g_2.c.b(g_2.e.b("sound/lava.mp3"));
		monolithSound = g_2.c.b(g_2.e.b("sound/monolith.mp3"));
		factorySound = g_2.c.b(g_2.e.b("sound/factorysound.mp3"));
		vortexSound = g_2.c.b(g_2.e.b("sound/vortex.mp3"));


		logger.log("Finished Initializing UserInput");
	}

	

	/**
	 * Touches always update lastTouchX/Y first, so a following drag measures from here even when
	 * the rest of the touch is ignored.
	 */
	@Override
	public boolean b(int screenX, int screenY, int pointer, int button) {
		
		// track where the user just touched the screen
		// used by the drag method to measure how far the user moved
		lastTouchX =  screenX;
		lastTouchY =  screenY;
		
		// If the Splash Screen or Loading Screen is Active Ignore All Input
		if(game.isSceneReady()) {
			
		// Touch the popup to remove it
		} else if(game.isPopupShown()) {		
				game.getPopup().dismiss();

		}  else {



			if(game.isMapReady()) {
				// Update Flags
				game.setMapReady(false);
				game.getMapScreen().setActive(false);
				game.getMapScreen().setHidden(true);	
			}
			
			// If the Bottom Menu is Active and User Touched Outside, Close Menu
			if(game.isMenuOpen()) {
				// Update Flags to Take Away Menu
				game.getBottomMenu().setActive(false);
				game.getBottomMenu().setHidden(true);
				game.setMenuOpen(false);
			}
			
			// Touch outside the Turn End Button to Hide if Active
			if(game.getHudUI().getTurnEndButton().isActive()) {
				// Change Flags to Turn Button State
				game.getHudUI().getTurnEndButton().setActive(false);
				game.getHudUI().getTurnEndButton().setHidden(true);
			}
			
			// Touch outside the UnitStatus Screen to Hide if Active
			if(game.getHudUI().getUnitStatus().getFrontCard().isVisible() || game.getHudUI().getUnitStatus().getBackCard().isVisible()) {
				game.getHudUI().getUnitStatus().close();
				game.getHudUI().getUnitStatus().reset();
				// Change Flags to Unit Status State
				game.setCardActive(false);
				game.setIdle(true);
				game.setRunningState(false);
			}
			
			// Get the ACTIVE Hex from the User Touch
			HexTile endHex = HexUtils.getHexAt(screenX, screenY, game.getGravity(), game.getCamera(), game.getHexLayer().getHexes(), game.getCameraTop());

			// Closing menus, the turn button and the unit status happens above for any touch.
			// Everything below needs the touch to land on a hex.
			if(endHex != null) {

				logger.log(endHex.getKey());
				
				// Cutscene Active
				if (game.isCutsceneActive()) {
					logger.log("here1");

					// Touched an Active Ellipsis
					if(endHex.isReachable()) {

						// Change Flags Back to Game State
						game.setCutsceneActive(false);
						
						// Start the Cutscene of this Element
						game.getCutscenePlayer().play(endHex.getKey());
					}

				} else {
				
					// The overlay is dismissed only by touching a hex that is neither reachable
					// nor marked, and only while paused with units ready.
					if( game.isOverlayShown() && game.isPaused() && game.isUnitsReady() && !endHex.isReachable() && !endHex.isMarked() ) {
						logger.log("here2");
						game.setOverlayShown(false);
						game.setPaused(false);
						game.setUnitsReady(false);
					}
					
					if(game.isVersionShown()) {
						logger.log("here3");
						game.getMapLayer().reset();
						// Open Up the Locked Unit Card
						if(game.getUnitsLayer().getFriendlyUnits().containsKey(endHex.getKey()) && !game.getUnitsLayer().getFriendlyUnits().get(endHex.getKey()).isCardOpen()) {		
						
							// make unit card active mode
							game.setCardActive(true);
							game.setIdle(false);
							
							// open card + record which unit
							game.getUnitsLayer().getFriendlyUnits().get(endHex.getKey()).openCard();
							game.setCardUnit(game.getUnitsLayer().getFriendlyUnits().get(endHex.getKey()));
						}
						
					// Open up the HUD menu Options Screen
					} else if( game.getHudUI().isOptionsOpen() ) {
						logger.log("here4");
						game.getHudUI().closeMenus();
						game.setOptionsOpen(false);
						game.setIdle(true);
					} 
					
					// On Click Pathfind Hex Event
					if( game.isRunningState() ) {
						logger.log("here5");
						// PATHFIND Between Hexes
						if(endHex.isReachable()) {
							
							// Paths always start from the selected unit's own hex. A selected unit
							// with no hex in the map would pass null here.
							game.getPathFinder().findPath(game.getHexLayer().getHexes().get(game.getSelectedUnit().getHexKey()), endHex);
							
							game.getHudUI().setPathShown(true);
							game.getHudUI().closeMenus();
							game.getHudUI().getUnitPanel().refresh();
						} else {
							
							game.getHudUI().closeMenus();
							
							// Selection is kept while units are ready or the game is paused; only
							// otherwise does the touch drop back to idle.
							if( !game.isUnitsReady() && !game.isPaused() ) {		
								// make unit card inactive mode
								game.getHudUI().resetSelection();
								game.setIdle(true);
								game.setRunningState(false);
							}
							
						}
					}
					
					if( game.isAlertsEnabled() ) {
						logger.log("here6");
						if(endHex.isReachable()) {
							
							game.getHudUI().setTargetHex(true, endHex);
								
							game.getHudUI().closeMenus();
							
						} else {
							
							game.getHudUI().closeMenus();
							game.getHudUI().resetSelection();
							
							// FLAGS
							game.setIdle(true);
							game.setAlertsEnabled(false);
						}
					
					}		
						
					// Process Ammo Refill Call here
					if(game.isInputBlocked() && ammoInRange) {
						logger.log("here7");
						// User clicked on TARGET Hex WITHIN RANGE
						game.getCameraMover().moveTo(HexUtils.getHexPosition(endHex.getKey(), game.getCamera()));
						game.getHudUI().refillAmmo(endHex);
						game.getHudUI().closeMenus();
						
						ammoInRange = false;
						game.setInputBlocked(false);
						g_2.b.a(f.a.Arrow); 
							
					} else if(game.isInputBlocked()) {
						logger.log("here8");
						game.getHudUI().closeMenus();
						game.setIdle(true);
						game.setInputBlocked(false);
					}	

					// User is Targetting Enemy Unit
					if( game.isCameraFrozen() ) {
						logger.log("here9");
						// A touch sets the target for any enemy, Monolith included; only the hover
						// handlers exclude Monolith.
						if(game.getUnitsLayer().getEnemyUnits().get(endHex.getKey()) != null) {
								
							// load unit card inside targeting reticule
							if(game.getSelectedUnit().getType().equals("SpecialOps") && !game.getSelectedUnit().isOutOfAmmo()) {
								game.getCardSystem().setTarget(game.getUnitsLayer().getEnemyUnits().get(endHex.getKey()));
							} else {
								game.getCardDeck().setTarget(game.getUnitsLayer().getEnemyUnits().get(endHex.getKey()));
							}
							
							// targeted enemy unit is lock on screen
							if(targetLocked) {

								game.getHudUI().closeMenus();
								
								// The attacker is set on the card deck even when the card system
								// runs the combat below.
								game.getCardDeck().setAttacker(game.getSelectedUnit());
								
								// Restore the Mouse Cursor
								game.setCameraFrozen(false);
								g_2.b.a(f.a.Arrow);
								
								// Fire your Gun
								if(game.getSelectedUnit().getTypeId() != 14 && game.getSelectedUnit().getTypeId() != 15 || game.getSelectedUnit().isOutOfAmmo()) {
									logger.log("Marine Combat Start Combat");
									game.getCardDeck().startCombat();
								} else {
									// bumpgun
									logger.log("Bump Gun Start Combat");
									game.getCardSystem().startCombat();
								}
							} 

						} else {
							logger.log("here10");
							game.getHudUI().closeMenus();

							if( !game.isUnitsReady() && !game.isPaused() ) {		
								game.setIdle(true);
								game.setCameraFrozen(false);
							}
						}	
					}
				}
				
			}
		}

		// Always returns true, so every touch counts as handled, even when it is ignored.
		return true;
	}

	/**
	 * Returns false so that the movement is not consumed. The left and top edges trigger only at
	 * exactly 0; the right and bottom trigger within 3 pixels. A corner triggers handleScreenEdge
	 * twice.
	 */
	@Override
	public boolean a(int screenX, int screenY) {
		// Mouse at the edge of the screen
		if(screenX == 0) {
			game.getTurnTimer().handleScreenEdge();
		}
		if(screenX >= g_2.b.b() - 3) {
			game.getTurnTimer().handleScreenEdge();
		}
		if(screenY == 0) {
			game.getTurnTimer().handleScreenEdge();
		}
		if(screenY >= g_2.b.c() - 3) {
			game.getTurnTimer().handleScreenEdge();
		}
		
		HexTile endHex = HexUtils.getHexAt(screenX, screenY, game.getGravity(), game.getCamera(), game.getHexLayer().getHexes(), game.getCameraTop());

		if(endHex != null) {

			if( game.isCameraFrozen() ) {
				// Update the Cards in a Card Screen if Active
				if(game.getUnitsLayer().getEnemyUnits().get(endHex.getKey()) != null && !game.getUnitsLayer().getEnemyUnits().get(endHex.getKey()).getType().equals("Monolith")) {
					
					// load unit card inside targeting reticule
					if(game.getSelectedUnit().getType().equals("SpecialOps") && !game.getSelectedUnit().isOutOfAmmo()) {
						game.getCardSystem().setTarget(game.getUnitsLayer().getEnemyUnits().get(endHex.getKey()));
					} else {
						game.getCardDeck().setTarget(game.getUnitsLayer().getEnemyUnits().get(endHex.getKey()));
					}
	
					// Mouse Hover Targetting Reticle over an Enemy Unit
					if( !game.getSelectedUnit().isOutOfAmmo() && ( !game.getSelectedUnit().getType().equals("Logistics") || game.getSelectedUnit().isOutOfAmmo() ) ) {

						logger.log("mouseMoved calculateFiringLine");	
						
						if( (game.getSelectedUnit().getType().equals("SpecialOps") && !game.getSelectedUnit().isOutOfAmmo()) ) {
							// Process Logic if distance between selected and target unit is within 6
							if(HexUtils.distance(endHex, game.getHexLayer().getHexes().get(game.getSelectedUnit().getHexKey())) <= 6) {
								logger.log("Bump Gun calculateFiringLine");
								// preload cards and initialize buttons
								game.getCardSystem().setAttacker(game.getSelectedUnit());
								
								// stage the active KnifeCard
								game.getCardSystem().stageCard();
									
								// update mouse image to red crosshair
								com.badlogic.gdx.graphics.l attackImg = new com.badlogic.gdx.graphics.l(g_2.e.b("extras/attacktarget.png"));
								g_2.b.a(g_2.b.a(attackImg, 0, 0));
								attackImg.d();
								targetLocked = true;
							}
						} else {	
							logger.log("Marine Gun calculateFiringLineObstacles");	
							if(game.getCardDeck().calculateFiringLine()) {
								// update img
								com.badlogic.gdx.graphics.l attackImg = new com.badlogic.gdx.graphics.l(g_2.e.b("extras/attacktarget.png"));
								g_2.b.a(g_2.b.a(attackImg, 0, 0));
								attackImg.d();
								targetLocked = true;
							} else {
								g_2.b.a(f.a.Arrow); 
								targetLocked = false;
							}
						}
					} else if ( HexUtils.distance(endHex, game.getHexLayer().getHexes().get(game.getSelectedUnit().getHexKey())) <= 1 ) {
							// Successfully Just got a new target
							game.getCardDeck().calculateFiringLine();
							// TargetFound
							com.badlogic.gdx.graphics.l attackImg = new com.badlogic.gdx.graphics.l(g_2.e.b("extras/attacktarget.png"));
							g_2.b.a(g_2.b.a(attackImg, 0, 0));
							attackImg.d();
							targetLocked = true;
					}
					
					// Update the Mouse Arrow
				} else {
					g_2.b.a(f.a.Arrow); 
					
					targetLocked = false;
				}
			}
			
			// Update Ammo refill qualification on Hex Over
			if( game.isInputBlocked() ) {
				
				// Find all Nearby Hexes
				Queue<HexTile> visited = game.getHexLayer().getNearbyHexes(game.getHexLayer().getHexes().get(game.getSelectedUnit().getHexKey()));
		
				// Check Entire Visited List of Hexes for units out of ammo
				while(!visited.isEmpty()) {
					
					HexTile hex = visited.remove();

					if(game.getUnitsLayer().getFriendlyUnits().containsKey(hex.getKey())) {
						
						if(game.getUnitsLayer().getFriendlyUnits().get(hex.getKey()).isOutOfAmmo()) {
							
							// Unit is within our range but not our exact touch location
							if(hex.getKey() != endHex.getKey()) {
								ammoInRange = false;
	
							} else {
								com.badlogic.gdx.graphics.l reloadImg = new com.badlogic.gdx.graphics.l(g_2.e.b("extras/ammo.png"));
								g_2.b.a(g_2.b.a(reloadImg, 0, 0));
								reloadImg.d();
								ammoInRange = true;
								break;
							}
						}
					}
				
				}
				
				// Reset the cursor if no refill target is hovered
				if(!ammoInRange) {
					g_2.b.a(f.a.Arrow); 
				}

			}
			
			
			// Enemy sounds play only while not targeting; otherwise both enemy sounds are reset.
			if(game.getUnitsLayer().getEnemyUnits().containsKey(endHex.getKey()) && !game.isCameraFrozen() ) {
				
				if( game.getUnitsLayer().getEnemyUnits().get(endHex.getKey()).getType().equals("Monolith") ) {
					if(!monolithSound.c()) {
						monolithSound.a();
					}
				} else {
					if(!creatureSound.c()) {
						creatureSound.a();
					}
				}
			} else {
				
				monolithSound.b();
				creatureSound.b();
			}
			
			// Forest sound is for empty forest hexes only; a unit of either side on the hex
			// suppresses it.
			if( endHex.isForest() && !game.getUnitsLayer().getEnemyUnits().containsKey(endHex.getKey()) && !game.getUnitsLayer().getFriendlyUnits().containsKey(endHex.getKey())) {
				if(!forestSound.c()) {
					forestSound.a();
				}
			} else {
				forestSound.b();
			}
			
			
			
			if(endHex.isLava()) {
				if(!lavaSound.c()) {
					lavaSound.a();
				}
			} else {
				lavaSound.b();
			}
			
			if(endHex.isFactory()) {
				if(!factorySound.c()) {
					factorySound.a();
				}
			} else {
				
				factorySound.b();
			}
			
			// && binds tighter than ||. This means SCENARIO_2, or CAMPAIGN in debug mode.
			if(game.getScenario().equals(GameMode.SCENARIO_2) || game.getScenario().equals(GameMode.CAMPAIGN) && game.isDebugMode()) {
				if(endHex.getKey().equals("4,7")) {
					if(!vortexSound.c()) {
						vortexSound.a(true);
						vortexSound.a();
					}
				} else {
					vortexSound.b();
				}
			}

		}
		
		return false;
	}

	@Override
	public boolean a(int keycode) {
		// Snapshot taken before moving, so the gravity change below equals the distance actually
		// moved after clamping. Example: b = 1000 with max 1030. The step of 56 goes to 1056, is
		// clamped to 1030, and gravity e drops by 30, not 56.
		n chasefrom = new n(game.getViewport().a, game.getViewport().b);

		// Up Camera Move (DPAD_UP or W)
		if(keycode == 19 || keycode == 51) {

			game.getViewport().b += 56;
			
			// Block Camera Hit Boundary
			if(game.getViewport().b > game.getMapUnits().getMaxY()) {
				game.getViewport().b = game.getMapUnits().getMaxY();
			}
			
			// Adjust Gravity
			game.getGravity().e -= (game.getViewport().b - chasefrom.e);

		}

		// Down Camera Move (DPAD_DOWN or S)
		if(keycode == 20 || keycode == 47) {
			
			game.getViewport().b -= 56;

			// Block Camera Hit Boundary
			if(game.getViewport().b < game.getMapUnits().getMinY()) {
				game.getViewport().b = game.getMapUnits().getMinY();
			}
			
			// Adjust Gravity
			game.getGravity().e += (chasefrom.e - game.getViewport().b);
		
		}
		
		
		// Right Camera Move (DPAD_RIGHT or D)
		if(keycode == 22 || keycode == 32) {
			game.getViewport().a += 96;
			
			// Block Camera Hit Boundary
			if(game.getViewport().a > game.getMapUnits().getMaxX()) {
				game.getViewport().a = game.getMapUnits().getMaxX();
			}
			
			// Adjust Gravity
			game.getGravity().d -= (game.getViewport().a - chasefrom.d);
		
		}

		// Left Camera Move (DPAD_LEFT or A)
		if(keycode == 21 || keycode == 29) {
			
			game.getViewport().a -= 96;

			// Block Camera Hit Boundary
			if(game.getViewport().a < game.getMapUnits().getMinX()) {
				game.getViewport().a = game.getMapUnits().getMinX();
			}
			
			// Adjust Gravity
			game.getGravity().d += (chasefrom.d - game.getViewport().a);
		
		}
		// The camera is refreshed on every key, including non-movement keys.
		game.getCamera().a.a(game.getViewport());

		// Update Camera Position
		game.getCamera().a();
		
		// Open Up Settings (P)
		if(keycode == 44) {
			game.getSettings().open();
		}
		

		// Toggle the info screen (L)
		if(keycode == 40) {
			game.getHudUI().getInfoScreen().toggle();
		}

		return true;
	}

	// Repeats camera movement for every movement key held down
	public void handleHeldKeys() {
		if(g_2.d.c(29)) {
			a(29);
		}
		if(g_2.d.c(47)) {
			a(47);
		}
		if(g_2.d.c(32)) {
			a(32);
		}
		if(g_2.d.c(51)) {
			a(51);
		}
		if(g_2.d.c(19)) {
			a(19);
		}
		if(g_2.d.c(20)) {
			a(20);
		}
		if(g_2.d.c(21)) {
			a(21);
		}
		if(g_2.d.c(22)) {
			a(22);
		}
	}

	@Override
	public boolean b(int keycode) {
		return false;
	}

	@Override
	public boolean c(int amount) {
		return false;
	}

	@Override
	public boolean a(char character) {
		return false;
	}

	@Override
	public boolean b(float x, float y) {
		return false;
	}

	@Override
	public boolean a(float x, float y) {
		// This gesture callback alone returns true.
		return true;
	}

	// Hover handling for gesture input, mirrors the mouse move handling
	@Override
	public boolean b(float x, float y, int pointer, int button) {
		// Same logic as the mouse-move handler, gated by isHoverEnabled. The vortex check below
		// has no scenario condition.
		if( game.isHoverEnabled() ) {
			HexTile endHex = HexUtils.getHexAt((int) x, (int) y, game.getGravity(), game.getCamera(), game.getHexLayer().getHexes(), game.getCameraTop());

			if(endHex != null) {

				if( game.isCameraFrozen() ) {
					if(game.getUnitsLayer().getEnemyUnits().get(endHex.getKey()) != null && !game.getUnitsLayer().getEnemyUnits().get(endHex.getKey()).getType().equals("Monolith")) {

						// load unit card inside targeting reticule
						if(game.getSelectedUnit().getType().equals("SpecialOps") && !game.getSelectedUnit().isOutOfAmmo()) {
							game.getCardSystem().setTarget(game.getUnitsLayer().getEnemyUnits().get(endHex.getKey()));
						} else {
							game.getCardDeck().setTarget(game.getUnitsLayer().getEnemyUnits().get(endHex.getKey()));
						}

						if( !game.getSelectedUnit().isOutOfAmmo() && ( !game.getSelectedUnit().getType().equals("Logistics") || game.getSelectedUnit().isOutOfAmmo() ) ) {
							if( game.getSelectedUnit().getType().equals("SpecialOps") && !game.getSelectedUnit().isOutOfAmmo() ) {
								if(HexUtils.distance(endHex, game.getHexLayer().getHexes().get(game.getSelectedUnit().getHexKey())) <= 6) {
									game.getCardSystem().stageCard();
									com.badlogic.gdx.graphics.l attackImg = new com.badlogic.gdx.graphics.l(g_2.e.b("extras/attacktarget.png"));
									g_2.b.a(g_2.b.a(attackImg, 0, 0));
									attackImg.d();
									targetLocked = true;
								}
							} else if(game.getCardDeck().calculateFiringLine()) {
								com.badlogic.gdx.graphics.l attackImg = new com.badlogic.gdx.graphics.l(g_2.e.b("extras/attacktarget.png"));
								g_2.b.a(g_2.b.a(attackImg, 0, 0));
								attackImg.d();
								targetLocked = true;
							} else {
								g_2.b.a(f.a.Arrow);
								targetLocked = false;
							}
						} else {
							for(GameUnit enemyUnit : game.getUnitsLayer().getEnemyUnits().values()) {
								if(HexUtils.distance(endHex, game.getHexLayer().getHexes().get(game.getSelectedUnit().getHexKey())) <= 1) {
									com.badlogic.gdx.graphics.l attackImg = new com.badlogic.gdx.graphics.l(g_2.e.b("extras/attacktarget.png"));
									g_2.b.a(g_2.b.a(attackImg, 0, 0));
									attackImg.d();
									targetLocked = true;
								}
							}
						}
					} else {
						g_2.b.a(f.a.Arrow);
						targetLocked = false;
					}
				}

				if( game.isInputBlocked() ) {
					Queue<HexTile> visited = game.getHexLayer().getNearbyHexes(game.getHexLayer().getHexes().get(game.getSelectedUnit().getHexKey()));

					while(!visited.isEmpty()) {

						HexTile hex = visited.remove();

						if(game.getUnitsLayer().getFriendlyUnits().containsKey(hex.getKey())) {

							if(game.getUnitsLayer().getFriendlyUnits().get(hex.getKey()).isOutOfAmmo()) {

								if(hex.getKey() != endHex.getKey()) {
									ammoInRange = false;

								} else {
									com.badlogic.gdx.graphics.l reloadImg = new com.badlogic.gdx.graphics.l(g_2.e.b("extras/ammo.png"));
									g_2.b.a(g_2.b.a(reloadImg, 0, 0));
									reloadImg.d();
									ammoInRange = true;
									break;
								}
							}
						}

					}

					if(!ammoInRange) {
						g_2.b.a(f.a.Arrow);
					}
				}

				if(game.getUnitsLayer().getEnemyUnits().containsKey(endHex.getKey()) && !game.isCameraFrozen() ) {

					if( game.getUnitsLayer().getEnemyUnits().get(endHex.getKey()).getType().equals("Monolith") ) {
						if(!monolithSound.c()) {
							monolithSound.a();
						}
					} else {
						if(!creatureSound.c()) {
							creatureSound.a();
						}
					}
				} else {

					monolithSound.b();
					creatureSound.b();
				}

				if( endHex.isForest() && !game.getUnitsLayer().getEnemyUnits().containsKey(endHex.getKey()) && !game.getUnitsLayer().getFriendlyUnits().containsKey(endHex.getKey())) {
					if(!forestSound.c()) {
						forestSound.a();
					}
				} else {
					forestSound.b();
				}

				if(endHex.isLava()) {
					if(!lavaSound.c()) {
						lavaSound.a();
					}
				} else {
					lavaSound.b();
				}

				if(endHex.isFactory()) {
					if(!factorySound.c()) {
						factorySound.a();
					}
				} else {
					factorySound.b();
				}

				if(endHex.getKey().equals("4,7")) {
					if(!vortexSound.c()) {
						vortexSound.a(true);
						vortexSound.a();
					}
				} else {
					vortexSound.b();
				}
			}
		}
		return false;
	}

	@Override
	public boolean c(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean a(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public void a() {
	}
	
	@Override
	public boolean a(n initialPointer1, n initialPointer2, n pointer1, n pointer2) {
		return false;
	}

	@Override
	public boolean a(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean a(float velocityX, float velocityY, int button) {
		return false;
	}

	/**
	 * Resets the drag origin on release, so the next drag cannot jump from an old position.
	 */
	@Override
	public boolean a(int screenX, int screenY, int pointer, int button) {
		lastTouchY = screenY;
		lastTouchX = screenX;
		return false;
	}

	// This event triggers when user finger slides across the screen
	// The camera moves once the drag passes 50 pixels from the last touch
	@Override
	public boolean a(int screenX, int screenY, int pointer) {
		// Drags move in steps: 84 vertically and 128 horizontally once the pointer is more than 50
		// pixels from the last origin. The origin moves only when a step fires, so slow drags add
		// up until they pass the threshold. Example: the origin is at y 100 and the pointer moves
		// to 151; deltaY is 51, so the viewport b field rises by 84 and the origin becomes 151.
		int deltaY = screenY - lastTouchY;
		int deltaX = screenX - lastTouchX;
				
		// Vertical drag
		if( deltaY > 50 || deltaY < -50 ) {
			lastTouchY = 0;
			n chasefrom = new n(game.getViewport().a, game.getViewport().b);
		    if(deltaY > 50) {
		    	lastTouchY =  screenY;
		    	game.getViewport().b+=84;
		    	
		    	// Block Camera Hit Boundary
				if(game.getViewport().b > game.getMapUnits().getMaxY()) {
					game.getViewport().b = game.getMapUnits().getMaxY();
				}
				
				// Adjust Gravity
				game.getGravity().e -= (game.getViewport().b - chasefrom.e);
					
		    }
	      
		    if(deltaY < -50) {
		    	lastTouchY =  screenY;
		    	game.getViewport().b-=84;
		       
		    	// Block Camera Hit Boundary
				if(game.getViewport().b < game.getMapUnits().getMinY()) {
					game.getViewport().b = game.getMapUnits().getMinY();
				}
				
				// Adjust Gravity
				game.getGravity().e += (chasefrom.e - game.getViewport().b);
				
		    }

		   game.getCamera().a.a(game.getViewport());
	       
	       // Update Camera Position
	       game.getCamera().a();
		 }
		 
	   // Horizontal drag
	   if( deltaX > 50 || deltaX < -50 ) {
		lastTouchX = 0;
	    n chasefrom = new n(game.getViewport().a, game.getViewport().b);
	    // Dragging right lowers the viewport's a field, which is the opposite of the D key, so the
	    // map follows the finger.
	    if(deltaX > 50) {
	       lastTouchX =  screenX;
	       game.getViewport().a-=128;

	       // Block Camera Hit Boundary
			if(game.getViewport().a < game.getMapUnits().getMinX()) {
				game.getViewport().a = game.getMapUnits().getMinX();
			}
			
			// Adjust Gravity
			game.getGravity().d += (chasefrom.d - game.getViewport().a);

	    }
      
	    if(deltaX < -50) {
	       lastTouchX =  screenX;
	       game.getViewport().a+=128;
	       
	       // Block Camera Hit Boundary
			if(game.getViewport().a > game.getMapUnits().getMaxX()) {
				game.getViewport().a = game.getMapUnits().getMaxX();
			}
			
			// Adjust Gravity
			game.getGravity().d -= (game.getViewport().a - chasefrom.d);

	    }
      	game.getCamera().a.a(game.getViewport());
	       // Update Camera Position
	       game.getCamera().a();	       
	   }

	 return true;
	}
	
}
