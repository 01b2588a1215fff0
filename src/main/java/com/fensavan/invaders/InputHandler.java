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
		if(game.isLoadingScreenActive()) {
			
		// Touch the popup to remove it
		} else if(game.isPopupShown()) {		
				game.getPopup().dismiss();

		}  else {



			if(game.isMapScreenShown()) {
				// Update Flags
				game.setMapScreenShown(false);
				game.getMapScreen().setActive(false);
				game.getMapScreen().setHidden(true);	
			}
			
			// If the Bottom Menu is Active and User Touched Outside, Close Menu
			if(game.isObjectivesShown()) {
				// Update Flags to Take Away Menu
				game.getBottomMenu().setActive(false);
				game.getBottomMenu().setHidden(true);
				game.setObjectivesShown(false);
			}
			
			// Touch outside the Turn End Button to Hide if Active
			if(game.getHud().getVictoryBanner().isMovingLeft()) {
				// Change Flags to Turn Button State
				game.getHud().getVictoryBanner().setMovingLeft(false);
				game.getHud().getVictoryBanner().setMovingRight(true);
			}
			
			// Touch outside the UnitStatus Screen to Hide if Active
			if(game.getHud().getUnitSelectionPanel().getTopGroup().isVisible() || game.getHud().getUnitSelectionPanel().getBottomGroup().isVisible()) {
				game.getHud().getUnitSelectionPanel().hideTopGroup();
				game.getHud().getUnitSelectionPanel().hideBottomGroup();
				// Change Flags to Unit Status State
				game.setCardActive(false);
				game.setIdle(true);
				game.setChoosingMoveDestination(false);
			}
			
			// Get the ACTIVE Hex from the User Touch
			HexTile endHex = HexUtils.getHexAt(screenX, screenY, game.getViewportOffset(), game.getCamera(), game.getHexLayer().getTiles(), game.getCameraTop());

			// Closing menus, the turn button and the unit status happens above for any touch.
			// Everything below needs the touch to land on a hex.
			if(endHex != null) {

				logger.log(endHex.getKey());
				
				// Teleport Landing
				if (game.isChoosingTeleportLanding()) {
					logger.log("here1");

					// Touched a Landing Hex
					if(endHex.isVisible()) {

						// Change Flags Back to Game State
						game.setChoosingTeleportLanding(false);
						
						// Start the Teleport to this Hex
						game.getTeleportController().teleportTo(endHex.getKey());
					}

				} else {
				
					// The overlay is dismissed only by touching a hex that is neither reachable
					// nor on a bottom road, and only while a follow-up move and fire are both left.
					if( game.isOverlayShown() && game.hasFollowUpFire() && game.hasFollowUpMove() && !endHex.isVisible() && !endHex.isRoadBottom() ) {
						logger.log("here2");
						game.setOverlayShown(false);
						game.setFollowUpFire(false);
						game.setFollowUpMove(false);
					}
					
					// A touch on the marine to refill is left to the refill below, which marks the
					// selected Logistics unit as acted, so it must not select that marine first.
					if(game.isSelectingUnit() && !(game.isResupplying() && ammoInRange)) {
						logger.log("here3");
						game.getDiceRoller().reset();
						// Open Up the Locked Unit Card
						if(game.getUnitsLayer().getMarines().containsKey(endHex.getKey()) && !game.getUnitsLayer().getMarines().get(endHex.getKey()).isCardOpen()) {		
						
							// make unit card active mode
							game.setCardActive(true);
							game.setIdle(false);
							
							// open card + record which unit
							game.getUnitsLayer().getMarines().get(endHex.getKey()).openCard();
							game.setSelectedUnit(game.getUnitsLayer().getMarines().get(endHex.getKey()));
						}
						
					// Open up the HUD menu Options Screen
					} else if( game.getHud().isVisible() ) {
						logger.log("here4");
						game.getHud().clearSelection();
						game.setOptionsOpen(false);
						game.setIdle(true);
					} 
					
					// On Click Pathfind Hex Event
					if( game.isChoosingMoveDestination() ) {
						logger.log("here5");
						// PATHFIND Between Hexes
						if(endHex.isVisible()) {
							
							// Paths always start from the selected unit's own hex. A selected unit
							// with no hex in the map would pass null here.
							game.getPathFinder().findPath(game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()), endHex);
							
							game.getHud().beginMove(true);
							game.getHud().clearSelection();
							game.getHud().getNoValidTargetsBanner().hide();
						} else {
							
							game.getHud().clearSelection();
							
							// Selection is kept while a follow-up move or fire is left; only
							// otherwise does the touch drop back to idle.
							if( !game.hasFollowUpMove() && !game.hasFollowUpFire() ) {		
								// make unit card inactive mode
								game.getHud().resetSelection();
								game.setIdle(true);
								game.setChoosingMoveDestination(false);
							}
							
						}
					}
					
					if( game.isChoosingJumpDestination() ) {
						logger.log("here6");
						if(endHex.isVisible()) {
							
							game.getHud().beginJump(true, endHex);
								
							game.getHud().clearSelection();
							
						} else {
							
							game.getHud().clearSelection();
							game.getHud().resetSelection();
							
							// FLAGS
							game.setIdle(true);
							game.setChoosingJumpDestination(false);
						}
					
					}		
						
					// Process Ammo Refill Call here
					if(game.isResupplying() && ammoInRange) {
						logger.log("here7");
						// User clicked on TARGET Hex WITHIN RANGE
						game.getHexLayer().centerOnTile(endHex.getKey());
						game.getHud().applyResupply(endHex);
						game.getHud().clearSelection();
						
						ammoInRange = false;
						game.setResupplying(false);
						Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow); 
							
					} else if(game.isResupplying()) {
						logger.log("here8");
						game.getHud().clearSelection();
						game.setIdle(true);
						game.setResupplying(false);
					}	

					// User is Targetting Enemy Unit
					if( game.isChoosingTarget() ) {
						logger.log("here9");
						// A touch sets the target for any enemy, Monolith included; only the hover
						// handlers exclude Monolith.
						if(game.getUnitsLayer().getAliens().get(endHex.getKey()) != null) {
								
							// load unit card inside targeting reticule
							if(game.getSelectedUnit().getUnitType().equals("SpecialOps") && !game.getSelectedUnit().isOutOfAmmo()) {
								game.getBumpGunCombat().setTarget(game.getUnitsLayer().getAliens().get(endHex.getKey()));
							} else {
								game.getMarineCombat().setTarget(game.getUnitsLayer().getAliens().get(endHex.getKey()));
							}
							
							// targeted enemy unit is lock on screen
							if(targetLocked) {

								game.getHud().clearSelection();
								
								// The attacker is set on the marine combat even when the bump gun
								// runs the combat below.
								game.getMarineCombat().setAttacker(game.getSelectedUnit());
								
								// Restore the Mouse Cursor
								game.setChoosingTarget(false);
								Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
								
								// Fire your Gun
								if(game.getSelectedUnit().getTypeId() != 14 && game.getSelectedUnit().getTypeId() != 15 || game.getSelectedUnit().isOutOfAmmo()) {
									logger.log("Marine Combat Start Combat");
									game.getMarineCombat().startCombat();
								} else {
									// bumpgun
									logger.log("Bump Gun Start Combat");
									game.getBumpGunCombat().startCombat();
								}
							} 

						} else {
							logger.log("here10");
							game.getHud().clearSelection();

							if( !game.hasFollowUpMove() && !game.hasFollowUpFire() ) {		
								game.setIdle(true);
								game.setChoosingTarget(false);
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
		
		HexTile endHex = HexUtils.getHexAt(screenX, screenY, game.getViewportOffset(), game.getCamera(), game.getHexLayer().getTiles(), game.getCameraTop());

		if(endHex != null) {

			if( game.isChoosingTarget() ) {
				// Update the Cards in a Card Screen if Active
				if(game.getUnitsLayer().getAliens().get(endHex.getKey()) != null && !game.getUnitsLayer().getAliens().get(endHex.getKey()).getUnitType().equals("Monolith")) {
					
					// load unit card inside targeting reticule
					if(game.getSelectedUnit().getUnitType().equals("SpecialOps") && !game.getSelectedUnit().isOutOfAmmo()) {
						game.getBumpGunCombat().setTarget(game.getUnitsLayer().getAliens().get(endHex.getKey()));
					} else {
						game.getMarineCombat().setTarget(game.getUnitsLayer().getAliens().get(endHex.getKey()));
					}
	
					// Mouse Hover Targetting Reticle over an Enemy Unit
					if( !game.getSelectedUnit().isOutOfAmmo() && ( !game.getSelectedUnit().getUnitType().equals("Logistics") || game.getSelectedUnit().isOutOfAmmo() ) ) {

						logger.log("mouseMoved calculateFiringLine");	
						
						if( (game.getSelectedUnit().getUnitType().equals("SpecialOps") && !game.getSelectedUnit().isOutOfAmmo()) ) {
							// Process Logic if distance between selected and target unit is within 6
							if(HexUtils.hexDistance(endHex, game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition())) <= 6) {
								logger.log("Bump Gun calculateFiringLine");
								// preload cards and initialize buttons
								game.getBumpGunCombat().setAttacker(game.getSelectedUnit());
								
								// stage the active KnifeCard
								game.getBumpGunCombat().calculateFiringLine();
									
								// update mouse image to red crosshair
								Gdx.graphics.setCursor(attackCursor);
								targetLocked = true;
							}
						} else {	
							logger.log("Marine Gun calculateFiringLineObstacles");	
							if(game.getMarineCombat().calculateFiringLine()) {
								// update img
								Gdx.graphics.setCursor(attackCursor);
								targetLocked = true;
							} else {
								Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow); 
								targetLocked = false;
							}
						}
					} else if ( HexUtils.hexDistance(endHex, game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition())) <= 1 ) {
							// Successfully Just got a new target
							game.getMarineCombat().calculateFiringLine();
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
			if( game.isResupplying() ) {
				
				// Find all Nearby Hexes
				Queue<HexTile> neighbors = game.getHexLayer().getNeighbors(game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()));
		
				// Check Entire Neighbor List of Hexes for units out of ammo
				while(!neighbors.isEmpty()) {
					
					HexTile hex = neighbors.remove();

					if(game.getUnitsLayer().getMarines().containsKey(hex.getKey())) {
						
						if(game.getUnitsLayer().getMarines().get(hex.getKey()).isOutOfAmmo()) {
							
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
			if(game.getUnitsLayer().getAliens().containsKey(endHex.getKey()) && !game.isChoosingTarget() ) {
				
				if( game.getUnitsLayer().getAliens().get(endHex.getKey()).getUnitType().equals("Monolith") ) {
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
			if( endHex.isForest() && !game.getUnitsLayer().getAliens().containsKey(endHex.getKey()) && !game.getUnitsLayer().getMarines().containsKey(endHex.getKey())) {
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
			
			if(endHex.isBuilding()) {
				if(!factorySound.isPlaying()) {
					factorySound.play();
				}
			} else {
				
				factorySound.stop();
			}
			
			// && binds tighter than ||. This means SCENARIO_2, or CAMPAIGN in its second scenario.
			if(game.getScenario().equals(GameMode.SCENARIO_2) || game.getScenario().equals(GameMode.CAMPAIGN) && game.isCampaignSecondScenario()) {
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
		// Snapshot taken before moving, so the offset change below equals the distance actually
		// moved after clamping. Example: y = 1000 with max 1030. The step of 56 goes to 1056, is
		// clamped to 1030, and offset y drops by 30, not 56.
		Vector2 oldViewport = new Vector2(game.getViewport().x, game.getViewport().y);

		// Up Camera Move (DPAD_UP or W)
		if(keycode == 19 || keycode == 51) {

			game.getViewport().y += 56;
			
			// Block Camera Hit Boundary
			if(game.getViewport().y > game.getMapUi().getMaxY()) {
				game.getViewport().y = game.getMapUi().getMaxY();
			}
			
			// Adjust Offset
			game.getViewportOffset().y -= (game.getViewport().y - oldViewport.y);

		}

		// Down Camera Move (DPAD_DOWN or S)
		if(keycode == 20 || keycode == 47) {
			
			game.getViewport().y -= 56;

			// Block Camera Hit Boundary
			if(game.getViewport().y < game.getMapUi().getMinY()) {
				game.getViewport().y = game.getMapUi().getMinY();
			}
			
			// Adjust Offset
			game.getViewportOffset().y += (oldViewport.y - game.getViewport().y);
		
		}
		
		
		// Right Camera Move (DPAD_RIGHT or D)
		if(keycode == 22 || keycode == 32) {
			game.getViewport().x += 96;
			
			// Block Camera Hit Boundary
			if(game.getViewport().x > game.getMapUi().getMaxX()) {
				game.getViewport().x = game.getMapUi().getMaxX();
			}
			
			// Adjust Offset
			game.getViewportOffset().x -= (game.getViewport().x - oldViewport.x);
		
		}

		// Left Camera Move (DPAD_LEFT or A)
		if(keycode == 21 || keycode == 29) {
			
			game.getViewport().x -= 96;

			// Block Camera Hit Boundary
			if(game.getViewport().x < game.getMapUi().getMinX()) {
				game.getViewport().x = game.getMapUi().getMinX();
			}
			
			// Adjust Offset
			game.getViewportOffset().x += (oldViewport.x - game.getViewport().x);
		
		}
		// The camera is refreshed on every key, including non-movement keys.
		game.getCamera().position.set(game.getViewport());

		// Update Camera Position
		game.getCamera().update();
		
		// Take a Screenshot (P)
		if(keycode == 44) {
			game.getScreenshotTaker().takeScreenshot();
		}
		

		// Toggle the info screen (L)
		if(keycode == 40) {
			game.getHud().getLoggingOptionsPopup().toggle();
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
		// Same logic as the mouse-move handler, gated by isTouchScreen. The vortex check below
		// has no scenario condition.
		if( game.isTouchScreen() ) {
			HexTile endHex = HexUtils.getHexAt((int) x, (int) y, game.getViewportOffset(), game.getCamera(), game.getHexLayer().getTiles(), game.getCameraTop());

			if(endHex != null) {

				if( game.isChoosingTarget() ) {
					if(game.getUnitsLayer().getAliens().get(endHex.getKey()) != null && !game.getUnitsLayer().getAliens().get(endHex.getKey()).getUnitType().equals("Monolith")) {

						// load unit card inside targeting reticule
						if(game.getSelectedUnit().getUnitType().equals("SpecialOps") && !game.getSelectedUnit().isOutOfAmmo()) {
							game.getBumpGunCombat().setTarget(game.getUnitsLayer().getAliens().get(endHex.getKey()));
						} else {
							game.getMarineCombat().setTarget(game.getUnitsLayer().getAliens().get(endHex.getKey()));
						}

						if( !game.getSelectedUnit().isOutOfAmmo() && ( !game.getSelectedUnit().getUnitType().equals("Logistics") || game.getSelectedUnit().isOutOfAmmo() ) ) {
							if( game.getSelectedUnit().getUnitType().equals("SpecialOps") && !game.getSelectedUnit().isOutOfAmmo() ) {
								if(HexUtils.hexDistance(endHex, game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition())) <= 6) {
									game.getBumpGunCombat().setAttacker(game.getSelectedUnit());
									game.getBumpGunCombat().calculateFiringLine();
									Gdx.graphics.setCursor(attackCursor);
									targetLocked = true;
								}
							} else if(game.getMarineCombat().calculateFiringLine()) {
								Gdx.graphics.setCursor(attackCursor);
								targetLocked = true;
							} else {
								Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
								targetLocked = false;
							}
						} else {
							for(GameUnit enemyUnit : game.getUnitsLayer().getAliens().values()) {
								if(HexUtils.hexDistance(endHex, game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition())) <= 1) {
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

				if( game.isResupplying() ) {
					Queue<HexTile> neighbors = game.getHexLayer().getNeighbors(game.getHexLayer().getTiles().get(game.getSelectedUnit().getHexPosition()));

					while(!neighbors.isEmpty()) {

						HexTile hex = neighbors.remove();

						if(game.getUnitsLayer().getMarines().containsKey(hex.getKey())) {

							if(game.getUnitsLayer().getMarines().get(hex.getKey()).isOutOfAmmo()) {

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

				if(game.getUnitsLayer().getAliens().containsKey(endHex.getKey()) && !game.isChoosingTarget() ) {

					if( game.getUnitsLayer().getAliens().get(endHex.getKey()).getUnitType().equals("Monolith") ) {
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

				if( endHex.isForest() && !game.getUnitsLayer().getAliens().containsKey(endHex.getKey()) && !game.getUnitsLayer().getMarines().containsKey(endHex.getKey())) {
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

				if(endHex.isBuilding()) {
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
		// to 151; deltaY is 51, so the viewport y field rises by 84 and the origin becomes 151.
		int deltaY = screenY - lastTouchY;
		int deltaX = screenX - lastTouchX;
				
		// Vertical drag
		if( deltaY > 50 || deltaY < -50 ) {
			lastTouchY = 0;
			Vector2 oldViewport = new Vector2(game.getViewport().x, game.getViewport().y);
		    if(deltaY > 50) {
		    	lastTouchY =  screenY;
		    	game.getViewport().y+=84;
		    	
		    	// Block Camera Hit Boundary
				if(game.getViewport().y > game.getMapUi().getMaxY()) {
					game.getViewport().y = game.getMapUi().getMaxY();
				}
				
				// Adjust Offset
				game.getViewportOffset().y -= (game.getViewport().y - oldViewport.y);
					
		    }
	      
		    if(deltaY < -50) {
		    	lastTouchY =  screenY;
		    	game.getViewport().y-=84;
		       
		    	// Block Camera Hit Boundary
				if(game.getViewport().y < game.getMapUi().getMinY()) {
					game.getViewport().y = game.getMapUi().getMinY();
				}
				
				// Adjust Offset
				game.getViewportOffset().y += (oldViewport.y - game.getViewport().y);
				
		    }

		   game.getCamera().position.set(game.getViewport());
	       
	       // Update Camera Position
	       game.getCamera().update();
		 }
		 
	   // Horizontal drag
	   if( deltaX > 50 || deltaX < -50 ) {
		lastTouchX = 0;
	    Vector2 oldViewport = new Vector2(game.getViewport().x, game.getViewport().y);
	    // Dragging right lowers the viewport's x field, which is the opposite of the D key, so the
	    // map follows the finger.
	    if(deltaX > 50) {
	       lastTouchX =  screenX;
	       game.getViewport().x-=128;

	       // Block Camera Hit Boundary
			if(game.getViewport().x < game.getMapUi().getMinX()) {
				game.getViewport().x = game.getMapUi().getMinX();
			}
			
			// Adjust Offset
			game.getViewportOffset().x += (oldViewport.x - game.getViewport().x);

	    }
      
	    if(deltaX < -50) {
	       lastTouchX =  screenX;
	       game.getViewport().x+=128;
	       
	       // Block Camera Hit Boundary
			if(game.getViewport().x > game.getMapUi().getMaxX()) {
				game.getViewport().x = game.getMapUi().getMaxX();
			}
			
			// Adjust Offset
			game.getViewportOffset().x -= (game.getViewport().x - oldViewport.x);

	    }
      	game.getCamera().position.set(game.getViewport());
	       // Update Camera Position
	       game.getCamera().update();	       
	   }

	 return true;
	}
	
}
