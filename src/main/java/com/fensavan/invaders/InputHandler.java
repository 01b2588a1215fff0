package com.fensavan.invaders;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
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
public class InputHandler implements GestureDetector.GestureListener, InputProcessor {

	// Logger Class to Give UserInput Info
	private String logPrefix = "UserInput::";
	private LoggingSettings logger;
	
	// Instance of All our Running Game Objects
	private Game game;
	    
	// Detects Gestures
	public GestureDetector gestureDetector;
	
	// Center of the screen
	private float screenCenterX, screenCenterY, cursorX;
	
	// Last touched screen position, used to measure drags
	private int lastTouchX, lastTouchY;

	
	// Audio Sounds to be used
	private com.badlogic.gdx.audio.Music creatureSound, forestSound, lavaSound, monolithSound, factorySound, vortexSound;

	
	// to be set if Targetting Enemy Unit
	private boolean targetLocked = false;
	
	// to be set if the hovered hex holds a nearby unit that is out of ammo
	private boolean ammoInRange = false;

	// The targeting and reload pointers, each made once and set again on every hover
	private com.badlogic.gdx.graphics.Cursor attackCursor, ammoCursor;
	
	
	// Constructor
	public InputHandler(Game state) {
		
		logger = state.getLogger();
		
		logger.log("Initializing UserInput");
		
		
		// initialize passed in Engine instance to this Handler
		game = state;
		
		logger = game.getLogger();
		
		// Calculate the center of the window
		screenCenterX = Gdx.graphics.getWidth() / 2;
		screenCenterY = Gdx.graphics.getHeight() / 2;
		cursorX = screenCenterX;

		// Initialize Gesture Detector
		gestureDetector = new GestureDetector(this);
		
		// All sounds to be used by the Game
		creatureSound = Gdx.audio.newMusic(Gdx.files.internal("sound/aliencreature.wav"));
		forestSound = Gdx.audio.newMusic(Gdx.files.internal("sound/alienforest.wav"));
		lavaSound = Gdx.audio.newMusic(Gdx.files.internal("sound/lava.mp3"));
		monolithSound = Gdx.audio.newMusic(Gdx.files.internal("sound/monolith.mp3"));
		factorySound = Gdx.audio.newMusic(Gdx.files.internal("sound/factorysound.mp3"));
		vortexSound = Gdx.audio.newMusic(Gdx.files.internal("sound/vortex.mp3"));

		com.badlogic.gdx.graphics.Pixmap attackImg = new com.badlogic.gdx.graphics.Pixmap(Gdx.files.internal("extras/attacktarget.png"));
		attackCursor = Gdx.graphics.newCursor(attackImg, 0, 0);
		attackImg.dispose();
		com.badlogic.gdx.graphics.Pixmap reloadImg = new com.badlogic.gdx.graphics.Pixmap(Gdx.files.internal("extras/ammo.png"));
		ammoCursor = Gdx.graphics.newCursor(reloadImg, 0, 0);
		reloadImg.dispose();


		logger.log("Finished Initializing UserInput");
	}

	

	/**
	 * A release always updates lastTouchX/Y first, even when the rest of the touch is ignored.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		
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
			if(game.getHudUI().getVictoryBanner().isMovingLeft()) {
				// Change Flags to Turn Button State
				game.getHudUI().getVictoryBanner().setMovingLeft(false);
				game.getHudUI().getVictoryBanner().setMovingRight(true);
			}
			
			// Touch outside the UnitStatus Screen to Hide if Active
			if(game.getHudUI().getUnitSelectionPanel().getTopGroup().isVisible() || game.getHudUI().getUnitSelectionPanel().getBottomGroup().isVisible()) {
				game.getHudUI().getUnitSelectionPanel().hideTopGroup();
				game.getHudUI().getUnitSelectionPanel().hideBottomGroup();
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
						game.getCutscenePlayer().teleportTo(endHex.getKey());
					}

				} else {
				
					// The overlay is dismissed only by touching a hex that is neither reachable
					// nor marked, and only while paused with units ready.
					if( game.isOverlayShown() && game.isPaused() && game.isUnitsReady() && !endHex.isReachable() && !endHex.isMarked() ) {
						logger.log("here2");
						game.setOverlayShown(false);
						game.setPauseRequested(false);
						game.setUnitsReady(false);
					}
					
					// A touch on the marine to refill is left to the refill below, which marks the
					// selected Logistics unit as acted, so it must not select that marine first.
					if(game.isVersionShown() && !(game.isInputBlocked() && ammoInRange)) {
						logger.log("here3");
						game.getMapLayer().reset();
						// Open Up the Locked Unit Card
						if(game.getUnitsLayer().getFriendlyUnits().containsKey(endHex.getKey()) && !game.getUnitsLayer().getFriendlyUnits().get(endHex.getKey()).isCardOpen()) {		
						
							// make unit card active mode
							game.setCardActive(true);
							game.setIdle(false);
							
							// open card + record which unit
							game.getUnitsLayer().getFriendlyUnits().get(endHex.getKey()).openCard();
							game.setSelectedUnit(game.getUnitsLayer().getFriendlyUnits().get(endHex.getKey()));
						}
						
					// Open up the HUD menu Options Screen
					} else if( game.getHudUI().isVisible() ) {
						logger.log("here4");
						game.getHudUI().clearSelection();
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
							
							game.getHudUI().beginMove(true);
							game.getHudUI().clearSelection();
							game.getHudUI().getNoValidTargetsBanner().refresh();
						} else {
							
							game.getHudUI().clearSelection();
							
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
							
							game.getHudUI().showJump(true, endHex);
								
							game.getHudUI().clearSelection();
							
						} else {
							
							game.getHudUI().clearSelection();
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
						game.getHexLayer().centerOnTile(endHex.getKey());
						game.getHudUI().applyResupply(endHex);
						game.getHudUI().clearSelection();
						
						ammoInRange = false;
						game.setInputBlocked(false);
						Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow); 
							
					} else if(game.isInputBlocked()) {
						logger.log("here8");
						game.getHudUI().clearSelection();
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

								game.getHudUI().clearSelection();
								
								// The attacker is set on the card deck even when the card system
								// runs the combat below.
								game.getCardDeck().setAttacker(game.getSelectedUnit());
								
								// Restore the Mouse Cursor
								game.setCameraFrozen(false);
								Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
								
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
							game.getHudUI().clearSelection();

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
	public boolean mouseMoved(int screenX, int screenY) {
		// Mouse at the edge of the screen
		if(screenX == 0) {
			game.getTurnTimer().handleScreenEdge();
		}
		if(screenX >= Gdx.graphics.getWidth() - 3) {
			game.getTurnTimer().handleScreenEdge();
		}
		if(screenY == 0) {
			game.getTurnTimer().handleScreenEdge();
		}
		if(screenY >= Gdx.graphics.getHeight() - 3) {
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
								Gdx.graphics.setCursor(attackCursor);
								targetLocked = true;
							}
						} else {	
							logger.log("Marine Gun calculateFiringLineObstacles");	
							if(game.getCardDeck().calculateFiringLine()) {
								// update img
								Gdx.graphics.setCursor(attackCursor);
								targetLocked = true;
							} else {
								Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow); 
								targetLocked = false;
							}
						}
					} else if ( HexUtils.distance(endHex, game.getHexLayer().getHexes().get(game.getSelectedUnit().getHexKey())) <= 1 ) {
							// Successfully Just got a new target
							game.getCardDeck().calculateFiringLine();
							// TargetFound
							Gdx.graphics.setCursor(attackCursor);
							targetLocked = true;
					}
					
					// Update the Mouse Arrow
				} else {
					Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow); 
					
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
								Gdx.graphics.setCursor(ammoCursor);
								ammoInRange = true;
								break;
							}
						}
					}
				
				}
				
				// Reset the cursor if no refill target is hovered
				if(!ammoInRange) {
					Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow); 
				}

			}
			
			
			// Enemy sounds play only while not targeting; otherwise both enemy sounds are reset.
			if(game.getUnitsLayer().getEnemyUnits().containsKey(endHex.getKey()) && !game.isCameraFrozen() ) {
				
				if( game.getUnitsLayer().getEnemyUnits().get(endHex.getKey()).getType().equals("Monolith") ) {
					if(!monolithSound.isPlaying()) {
						monolithSound.play();
					}
				} else {
					if(!creatureSound.isPlaying()) {
						creatureSound.play();
					}
				}
			} else {
				
				monolithSound.stop();
				creatureSound.stop();
			}
			
			// Forest sound is for empty forest hexes only; a unit of either side on the hex
			// suppresses it.
			if( endHex.isForest() && !game.getUnitsLayer().getEnemyUnits().containsKey(endHex.getKey()) && !game.getUnitsLayer().getFriendlyUnits().containsKey(endHex.getKey())) {
				if(!forestSound.isPlaying()) {
					forestSound.play();
				}
			} else {
				forestSound.stop();
			}
			
			
			
			if(endHex.isLava()) {
				if(!lavaSound.isPlaying()) {
					lavaSound.play();
				}
			} else {
				lavaSound.stop();
			}
			
			if(endHex.isFactory()) {
				if(!factorySound.isPlaying()) {
					factorySound.play();
				}
			} else {
				
				factorySound.stop();
			}
			
			// && binds tighter than ||. This means SCENARIO_2, or CAMPAIGN in debug mode.
			if(game.getScenario().equals(GameMode.SCENARIO_2) || game.getScenario().equals(GameMode.CAMPAIGN) && game.isDebugMode()) {
				if(endHex.getKey().equals("4,7")) {
					if(!vortexSound.isPlaying()) {
						vortexSound.setLooping(true);
						vortexSound.play();
					}
				} else {
					vortexSound.stop();
				}
			}

		}
		
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Snapshot taken before moving, so the gravity change below equals the distance actually
		// moved after clamping. Example: b = 1000 with max 1030. The step of 56 goes to 1056, is
		// clamped to 1030, and gravity e drops by 30, not 56.
		Vector2 chasefrom = new Vector2(game.getViewport().x, game.getViewport().y);

		// Up Camera Move (DPAD_UP or W)
		if(keycode == 19 || keycode == 51) {

			game.getViewport().y += 56;
			
			// Block Camera Hit Boundary
			if(game.getViewport().y > game.getMapUnits().getMaxY()) {
				game.getViewport().y = game.getMapUnits().getMaxY();
			}
			
			// Adjust Gravity
			game.getGravity().y -= (game.getViewport().y - chasefrom.y);

		}

		// Down Camera Move (DPAD_DOWN or S)
		if(keycode == 20 || keycode == 47) {
			
			game.getViewport().y -= 56;

			// Block Camera Hit Boundary
			if(game.getViewport().y < game.getMapUnits().getMinY()) {
				game.getViewport().y = game.getMapUnits().getMinY();
			}
			
			// Adjust Gravity
			game.getGravity().y += (chasefrom.y - game.getViewport().y);
		
		}
		
		
		// Right Camera Move (DPAD_RIGHT or D)
		if(keycode == 22 || keycode == 32) {
			game.getViewport().x += 96;
			
			// Block Camera Hit Boundary
			if(game.getViewport().x > game.getMapUnits().getMaxX()) {
				game.getViewport().x = game.getMapUnits().getMaxX();
			}
			
			// Adjust Gravity
			game.getGravity().x -= (game.getViewport().x - chasefrom.x);
		
		}

		// Left Camera Move (DPAD_LEFT or A)
		if(keycode == 21 || keycode == 29) {
			
			game.getViewport().x -= 96;

			// Block Camera Hit Boundary
			if(game.getViewport().x < game.getMapUnits().getMinX()) {
				game.getViewport().x = game.getMapUnits().getMinX();
			}
			
			// Adjust Gravity
			game.getGravity().x += (chasefrom.x - game.getViewport().x);
		
		}
		// The camera is refreshed on every key, including non-movement keys.
		game.getCamera().position.set(game.getViewport());

		// Update Camera Position
		game.getCamera().update();
		
		// Open Up Settings (P)
		if(keycode == 44) {
			game.getSettings().takeScreenshot();
		}
		

		// Toggle the info screen (L)
		if(keycode == 40) {
			game.getHudUI().getLoggingOptionsPopup().toggle();
		}

		return true;
	}

	// Repeats camera movement for every movement key held down
	public void poll() {
		if(Gdx.input.isKeyPressed(29)) {
			keyDown(29);
		}
		if(Gdx.input.isKeyPressed(47)) {
			keyDown(47);
		}
		if(Gdx.input.isKeyPressed(32)) {
			keyDown(32);
		}
		if(Gdx.input.isKeyPressed(51)) {
			keyDown(51);
		}
		if(Gdx.input.isKeyPressed(19)) {
			keyDown(19);
		}
		if(Gdx.input.isKeyPressed(20)) {
			keyDown(20);
		}
		if(Gdx.input.isKeyPressed(21)) {
			keyDown(21);
		}
		if(Gdx.input.isKeyPressed(22)) {
			keyDown(22);
		}
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean zoom(float x, float y) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		// This gesture callback alone returns true.
		return true;
	}

	// Hover handling for gesture input, mirrors the mouse move handling
	@Override
	public boolean tap(float x, float y, int pointer, int button) {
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
									game.getCardSystem().setAttacker(game.getSelectedUnit());
									game.getCardSystem().stageCard();
									Gdx.graphics.setCursor(attackCursor);
									targetLocked = true;
								}
							} else if(game.getCardDeck().calculateFiringLine()) {
								Gdx.graphics.setCursor(attackCursor);
								targetLocked = true;
							} else {
								Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
								targetLocked = false;
							}
						} else {
							for(GameUnit enemyUnit : game.getUnitsLayer().getEnemyUnits().values()) {
								if(HexUtils.distance(endHex, game.getHexLayer().getHexes().get(game.getSelectedUnit().getHexKey())) <= 1) {
									Gdx.graphics.setCursor(attackCursor);
									targetLocked = true;
								}
							}
						}
					} else {
						Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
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
									Gdx.graphics.setCursor(ammoCursor);
									ammoInRange = true;
									break;
								}
							}
						}

					}

					if(!ammoInRange) {
						Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
					}
				}

				if(game.getUnitsLayer().getEnemyUnits().containsKey(endHex.getKey()) && !game.isCameraFrozen() ) {

					if( game.getUnitsLayer().getEnemyUnits().get(endHex.getKey()).getType().equals("Monolith") ) {
						if(!monolithSound.isPlaying()) {
							monolithSound.play();
						}
					} else {
						if(!creatureSound.isPlaying()) {
							creatureSound.play();
						}
					}
				} else {

					monolithSound.stop();
					creatureSound.stop();
				}

				if( endHex.isForest() && !game.getUnitsLayer().getEnemyUnits().containsKey(endHex.getKey()) && !game.getUnitsLayer().getFriendlyUnits().containsKey(endHex.getKey())) {
					if(!forestSound.isPlaying()) {
						forestSound.play();
					}
				} else {
					forestSound.stop();
				}

				if(endHex.isLava()) {
					if(!lavaSound.isPlaying()) {
						lavaSound.play();
					}
				} else {
					lavaSound.stop();
				}

				if(endHex.isFactory()) {
					if(!factorySound.isPlaying()) {
						factorySound.play();
					}
				} else {
					factorySound.stop();
				}

				if(endHex.getKey().equals("4,7")) {
					if(!vortexSound.isPlaying()) {
						vortexSound.setLooping(true);
						vortexSound.play();
					}
				} else {
					vortexSound.stop();
				}
			}
		}
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public void pinchStop() {
	}
	
	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	/**
	 * Sets the drag origin where a touch starts, so the next drag cannot jump from an old position.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		lastTouchY = screenY;
		lastTouchX = screenX;
		return false;
	}

	// This event triggers when user finger slides across the screen
	// The camera moves once the drag passes 50 pixels from the last touch
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// Drags move in steps: 84 vertically and 128 horizontally once the pointer is more than 50
		// pixels from the last origin. The origin moves only when a step fires, so slow drags add
		// up until they pass the threshold. Example: the origin is at y 100 and the pointer moves
		// to 151; deltaY is 51, so the viewport b field rises by 84 and the origin becomes 151.
		int deltaY = screenY - lastTouchY;
		int deltaX = screenX - lastTouchX;
				
		// Vertical drag
		if( deltaY > 50 || deltaY < -50 ) {
			lastTouchY = 0;
			Vector2 chasefrom = new Vector2(game.getViewport().x, game.getViewport().y);
		    if(deltaY > 50) {
		    	lastTouchY =  screenY;
		    	game.getViewport().y+=84;
		    	
		    	// Block Camera Hit Boundary
				if(game.getViewport().y > game.getMapUnits().getMaxY()) {
					game.getViewport().y = game.getMapUnits().getMaxY();
				}
				
				// Adjust Gravity
				game.getGravity().y -= (game.getViewport().y - chasefrom.y);
					
		    }
	      
		    if(deltaY < -50) {
		    	lastTouchY =  screenY;
		    	game.getViewport().y-=84;
		       
		    	// Block Camera Hit Boundary
				if(game.getViewport().y < game.getMapUnits().getMinY()) {
					game.getViewport().y = game.getMapUnits().getMinY();
				}
				
				// Adjust Gravity
				game.getGravity().y += (chasefrom.y - game.getViewport().y);
				
		    }

		   game.getCamera().position.set(game.getViewport());
	       
	       // Update Camera Position
	       game.getCamera().update();
		 }
		 
	   // Horizontal drag
	   if( deltaX > 50 || deltaX < -50 ) {
		lastTouchX = 0;
	    Vector2 chasefrom = new Vector2(game.getViewport().x, game.getViewport().y);
	    // Dragging right lowers the viewport's a field, which is the opposite of the D key, so the
	    // map follows the finger.
	    if(deltaX > 50) {
	       lastTouchX =  screenX;
	       game.getViewport().x-=128;

	       // Block Camera Hit Boundary
			if(game.getViewport().x < game.getMapUnits().getMinX()) {
				game.getViewport().x = game.getMapUnits().getMinX();
			}
			
			// Adjust Gravity
			game.getGravity().x += (chasefrom.x - game.getViewport().x);

	    }
      
	    if(deltaX < -50) {
	       lastTouchX =  screenX;
	       game.getViewport().x+=128;
	       
	       // Block Camera Hit Boundary
			if(game.getViewport().x > game.getMapUnits().getMaxX()) {
				game.getViewport().x = game.getMapUnits().getMaxX();
			}
			
			// Adjust Gravity
			game.getGravity().x -= (game.getViewport().x - chasefrom.x);

	    }
      	game.getCamera().position.set(game.getViewport());
	       // Update Camera Position
	       game.getCamera().update();	       
	   }

	 return true;
	}
	
}
