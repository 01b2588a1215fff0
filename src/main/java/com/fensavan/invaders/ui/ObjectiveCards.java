package com.fensavan.invaders.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.fensavan.invaders.GameAssets;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.Game;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * The objective cards are the cards used to reveal the aliens randomly generated
 * objectives.  The player can flip over each card individually.
 * 
 */
public class ObjectiveCards implements Observer{

	private Image decapitateCard;
	private Image enslaveCard;
	private Image interdimensionalCard;
	private Image pillageCard;
	private Image possessSleeperCard;
	private Image summoningCard;
	private Image backgroundImage;
	private ArrayList<Image> faceDownCards;
	
	private com.badlogic.gdx.scenes.scene2d.Stage stage;
	
	private Game game;
	
	private boolean scrollingRight;
	private boolean scrollingLeft;
	private float scrollOffset;
	private float scrollSpeed = 1000;
	private float screenWidth;
	private float screenHeight;
	private float scrollLimit;
	private float startX;
	private boolean finished = true;
	/**
	 * Whether the spawner runs. Eliminating the activation 7 alien outside the campaign stops it.
	 */
	private boolean active = true;
	/**
	 * Whether a spawn waits to fire, which it does when the next bug-out finishes. The spawner
	 * starts with one spawn pending; setPending(false) drops it.
	 */
	private boolean pending = true;
	
	/**
	 * Constructor for  the ObjectiveCards class
	 * @param game Game object
	 */
	public ObjectiveCards(Game game){
		this.game = game;
		// Cards are added to this stage as they are created, so it must be set before
		// layoutCards() runs.
		this.stage = game.getHud().getStage();
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		// startX lies 70/zoom beyond screenWidth. With screenWidth 1280 and zoom = 1 it is 1350. Every
		// card slot and the background are placed relative to it.
		startX = screenWidth+(70f/game.getCamera().zoom);
		// Scrolling stops once scrollOffset passes ±scrollLimit. With zoom = 1 that is 900 units each
		// way.
		scrollLimit = 900f/game.getCamera().zoom;
		layoutCards();
		// Registers for CardFlip notifications, which is how finished is set back to true after a
		// flip image closes.
		game.getCardFlip().addObserver(this);
	}
	
	/**
	 * Returns the position of the card based on the slot number passed in
	 * @param slot The slot number passed in
	 * @return the position of the card based on the slot
	 */
	private Vector2 cardPosition(int slot){
		Vector2 pos;
		switch(slot){
		// Slots 1 to 3 form one row and slots 4 to 6 another, 377/zoom and 739/zoom from
		// backgroundImage.getTop(). Columns sit at startX-25, +251 and +527, all divided by zoom, so they
		// are 276/zoom apart. With zoom = 2 and startX = 700, the columns are at 687.5, 825.5 and 963.5.
		case 1: pos=new Vector2(startX-25f/game.getCamera().zoom, backgroundImage.getTop()-377f/game.getCamera().zoom); break;
		case 2: pos=new Vector2(startX+251f/game.getCamera().zoom, backgroundImage.getTop()-377f/game.getCamera().zoom);break;
		case 3: pos=new Vector2(startX+527f/game.getCamera().zoom, backgroundImage.getTop()-377f/game.getCamera().zoom);break;
		case 4: pos=new Vector2(startX-25f/game.getCamera().zoom, backgroundImage.getTop()-739f/game.getCamera().zoom);break;
		case 5: pos=new Vector2(startX+251f/game.getCamera().zoom, backgroundImage.getTop()-739f/game.getCamera().zoom);break;
		case 6: pos=new Vector2(startX+527f/game.getCamera().zoom, backgroundImage.getTop()-739f/game.getCamera().zoom);break;
		// Only reached for a slot outside 1 to 6, which shuffleSlots() never produces.
		default:pos=new Vector2(startX, screenHeight-20f);
		}
		return pos;
	}
	
	
	/**
	 * Creates the DecapitateCard
	 * @param position Where to place the DecapitateCard
	 * @param spriteName The name of the sprite to use for the card
	 */
	private void createDecapitateCard(Vector2 position, String spriteName ){
		decapitateCard = new Image();
		decapitateCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get(spriteName))));
		decapitateCard.setName(spriteName);
		decapitateCard.setPosition(position.x, position.y);
		decapitateCard.setHeight(350f/game.getCamera().zoom);
		decapitateCard.setWidth(268f/game.getCamera().zoom);
		// The casts in reset() and toXml() assume getUserObject() yields this Vector2. Any other object there throws
		// ClassCastException.
		decapitateCard.setUserObject(new Vector2(decapitateCard.getX(), decapitateCard.getY()));
		stage.addActor(decapitateCard);
		
		decapitateCard.addListener(new ClickListener() {
			
			  @Override
			  public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float  x, float y) {
				  // The handler acts on every event whose type string is not "touchUp", so a
				  // single press runs it once, not twice.
				  if(!event.getType().equals("touchUp")){
					// A card flips only while it still reads "cardback" and finished is false.
					// finished starts true, so no card flips until setFinished(false) is called.
					// update() sets it true again when the CardFlip reports
					// FINISHED_OBJECTIVE_CARDFLIP.
					if(decapitateCard.getName().equals("cardback") && !finished){
						scrollingLeft = false;
						scrollingRight = true;
						// The CardFlip is told to report FINISHED_OBJECTIVE_CARDFLIP, which
						// update() turns back into finished = true.
						game.getCardFlip().deal(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("decapitatecommand")), GameEvent.FINISHED_OBJECTIVE_CARDFLIP);
						
						decapitateCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("decapitatecommand"))));
						decapitateCard.setName("decapitatecommand");
						
					}else if(game.isObjectivesShown()){
						scrollingLeft = false;
						scrollingRight = true;
					}
				  }
				  
			  }
		  });
		 
	}
	
	/**
	 * Creates the enslaveCard
	 * @param position Where to place the enslave card
	 * @param spriteName The name of the sprite to use for the enslaveCard
	 */
	private void createEnslaveCard(Vector2 position, String spriteName ){
		enslaveCard = new Image();
		enslaveCard.setName(spriteName);
		enslaveCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get(spriteName))));
		enslaveCard.setPosition(position.x, position.y);
		enslaveCard.setHeight(350f/game.getCamera().zoom);
		enslaveCard.setWidth(268f/game.getCamera().zoom);
		enslaveCard.setUserObject(new Vector2(enslaveCard.getX(), enslaveCard.getY()));
		stage.addActor(enslaveCard);
		
		
		enslaveCard.addListener(new ClickListener() {
			
			  @Override
			  public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float  x, float y) {
				  
				  
				  if(!event.getType().equals("touchUp")){
				  if(enslaveCard.getName().equals("cardback") && !finished){
					 
					  scrollingLeft = false;
					  scrollingRight = true;
					  game.getCardFlip().deal(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("enslave")), GameEvent.FINISHED_OBJECTIVE_CARDFLIP);
					  
					  enslaveCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("enslave"))));
					  enslaveCard.setName("enslave");
					  
				  }else if(game.isObjectivesShown()){
						scrollingLeft = false;
						scrollingRight = true;
					}
				 
				  }//end if event
			  }
		  });
		
		
	}
	
	private void createInterdimensionalCard(Vector2 position, String spriteName ){
		interdimensionalCard = new Image();
		interdimensionalCard.setName(spriteName);
		interdimensionalCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get(spriteName))));
		interdimensionalCard.setPosition(position.x, position.y);
		interdimensionalCard.setHeight(350f/game.getCamera().zoom);
		interdimensionalCard.setWidth(268f/game.getCamera().zoom);
		interdimensionalCard.setUserObject(new Vector2(interdimensionalCard.getX(), interdimensionalCard.getY()));
		stage.addActor(interdimensionalCard);
		
		interdimensionalCard.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				  if(!event.getType().equals("touchUp")){
				  if(interdimensionalCard.getName().equals("cardback") && !finished){
					  scrollingLeft = false;
					  scrollingRight = true;
					  game.getCardFlip().deal(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("interdimensionalportal")),GameEvent.FINISHED_OBJECTIVE_CARDFLIP);
					  
					  interdimensionalCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("interdimensionalportal"))));
					  interdimensionalCard.setName("interdimensionalportal");
				  }else if(game.isObjectivesShown()){
					  scrollingLeft = false;
					  scrollingRight = true;
						
				  }
			 }
	  }
  });
		
		
	}// End createInterdimensionalCard(...)
	
	private void createPillageCard(Vector2 position, String  spriteName){
		pillageCard = new Image();
		pillageCard.setName(spriteName);
		pillageCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get(spriteName))));
		pillageCard.setPosition(position.x, position.y);
		pillageCard.setHeight(350f/game.getCamera().zoom);
		pillageCard.setWidth(268f/game.getCamera().zoom);
		pillageCard.setUserObject(new Vector2(pillageCard.getX(), pillageCard.getY()));
		
		stage.addActor(pillageCard);
		
		pillageCard.addListener(new ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				  if(!event.getType().equals("touchUp")){
					  if(pillageCard.getName().equals("cardback") && !finished){
					 
						 scrollingLeft = false;
						  scrollingRight = true;
						  game.getCardFlip().deal(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("pillage")), GameEvent.FINISHED_OBJECTIVE_CARDFLIP);
				   
					   pillageCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("pillage"))));
					   pillageCard.setName("pillage");
				   
				  }else if(game.isObjectivesShown()){
					  scrollingLeft = false;
					  scrollingRight = true;
					}
					}// End if(...)
			}// End clicked(...)
		});// End anonymous inner class ClickListener
	 	
} // End createPillageCard(...)

private void createPossessSleeperCard(Vector2 position, String spriteName){
	possessSleeperCard = new Image();
	possessSleeperCard.setName(spriteName);
	possessSleeperCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get(spriteName))));
	possessSleeperCard.setPosition(position.x, position.y);
	possessSleeperCard.setHeight(350f/game.getCamera().zoom);
	possessSleeperCard.setWidth(268f/game.getCamera().zoom);
	possessSleeperCard.setUserObject(new Vector2(possessSleeperCard.getX(), possessSleeperCard.getY()));
	 
	stage.addActor(possessSleeperCard);
	
	possessSleeperCard.addListener( new ClickListener() {
		@Override
		public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
			  if(!event.getType().equals("touchUp")){
			 if(possessSleeperCard.getName().equals("cardback") && !finished){
			   
				  scrollingLeft = false;
				  scrollingRight = true;
				  game.getCardFlip().deal(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("possesssleeperagent")),GameEvent.FINISHED_OBJECTIVE_CARDFLIP);
			   
			
			   possessSleeperCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("possesssleeperagent"))));
			   possessSleeperCard.setName("possesssleeperagent");
			   
		   }else if(game.isObjectivesShown()){
			   scrollingLeft = false;
			   scrollingRight = true;
		   }
		   }// End if(...)
	   }// End clicked(...)
   });// End anonymous ClickListener

}// End createPossessSleeperCard(...)

private void createSummoningCard(Vector2 position, String spriteName){
	summoningCard = new Image();
	summoningCard.setName(spriteName);
	summoningCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get(spriteName))));
	summoningCard.setPosition(position.x, position.y);
	summoningCard.setHeight(350f/game.getCamera().zoom);
	summoningCard.setWidth(268f/game.getCamera().zoom);
	summoningCard.setUserObject(new Vector2(summoningCard.getX(), summoningCard.getY()));
	 
	stage.addActor(summoningCard); 
	 
	summoningCard.addListener( new ClickListener() {
		@Override
		public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
			  if(!event.getType().equals("touchUp")){
			 if(summoningCard.getName().equals("cardback") && !finished){
			   
				  scrollingLeft = false;
				  scrollingRight = true;
				  game.getCardFlip().deal( new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("summoning")), GameEvent.FINISHED_OBJECTIVE_CARDFLIP);
			   
			  
			   summoningCard.setDrawable(new TextureRegionDrawable(new com.badlogic.gdx.graphics.g2d.TextureRegion(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("summoning"))));
			   summoningCard.setName("summoning");
			   
		   }else if(game.isObjectivesShown()){
			   scrollingLeft = false;
			   scrollingRight = true;
		   }
		  }// End if(...)
	  }// End clicked(...)
  });// End anonymous ClickListener
	 
}// End createSummoningCard(...)
	
	/**
	 * Initializes the layout
	 */
	private void layoutCards(){
		
		// slots[k] is the slot for the k-th card in the fixed order below. Each slot 1 to 6 is
		// used exactly once, so no two cards overlap.
		int[] slots = shuffleSlots();
		
		// The background must exist before any card is placed, since cardPosition() reads
		// backgroundImage.getTop() for every slot.
		createBackground();
		
		createDecapitateCard(cardPosition(slots[0]), "cardback");
		createEnslaveCard(cardPosition(slots[1]), "cardback");
		createInterdimensionalCard(cardPosition(slots[2]), "cardback");
		createPillageCard(cardPosition(slots[3]), "cardback");
		createPossessSleeperCard(cardPosition(slots[4]), "cardback");
		createSummoningCard(cardPosition(slots[5]), "cardback");
		
		collectFaceDownCards();
		
	}// End layoutCards()
	
	/**
	 * Collects the cards that are still face down
	 */
	private void collectFaceDownCards(){
		// Always a fresh list in fixed card order. It is not updated when a card flips, only when
		// this method runs, as it does before each random play.
		faceDownCards = new ArrayList<Image>();
		
		if(decapitateCard.getName().equals("cardback"))
			faceDownCards.add(decapitateCard);
		if(enslaveCard.getName().equals("cardback"))		
			faceDownCards.add(enslaveCard);
		if(interdimensionalCard.getName().equals("cardback"))	
			faceDownCards.add(interdimensionalCard);
		if(pillageCard.getName().equals("cardback"))		
			faceDownCards.add(pillageCard);
		if(possessSleeperCard.getName().equals("cardback"))	
			faceDownCards.add(possessSleeperCard);
		if(summoningCard.getName().equals("cardback"))		
			faceDownCards.add(summoningCard);
		
		
	}
	
	/**
	 * Method to shuffle the slots
	 * @return integer array holding the shuffle slots
	 */
	private int[] shuffleSlots(){
		int[] shuffledSlots = new int[]{1,2,3,4,5,6};
		Random rn = new Random();
		
		for(int i = shuffledSlots.length-1; i>0; i--){
			// Fisher-Yates shuffle. The bound is i+1 so that index i itself can be drawn, which
			// keeps all 720 orders of the six slots equally likely.
			int randomIndex = rn.nextInt(i+1);
			if(randomIndex!=i){
				// Swap without a temporary. The randomIndex != i guard is required, because
				// XOR-swapping a slot with itself would zero it and lose a card slot.
				shuffledSlots[randomIndex] ^= shuffledSlots[i];
				shuffledSlots[i] ^= shuffledSlots[randomIndex];
				shuffledSlots[randomIndex] ^= shuffledSlots[i];
			}
		}
		
		return shuffledSlots;
	}// End shuffleSlots()
	
	
	/**
	 * Creates the background image for the cards
	 */
	private void createBackground(){
		com.badlogic.gdx.graphics.g2d.NinePatch patch = new com.badlogic.gdx.graphics.g2d.NinePatch(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("background"), 140, 50, 30, 260);
		backgroundImage = new Image();
		backgroundImage.setDrawable(new NinePatchDrawable(patch));
		backgroundImage.setPosition(startX-100f/game.getCamera().zoom, Gdx.graphics.getHeight()/2-384f/game.getCamera().zoom);
		backgroundImage.setHeight(768f/game.getCamera().zoom);
		backgroundImage.setWidth(900f/game.getCamera().zoom);
		backgroundImage.setUserObject(new Vector2(backgroundImage.getX(), backgroundImage.getY()));
		stage.addActor(backgroundImage);
	}
	
	/**
	 * Plays a Random Card
	 */
	public void playRandomCard(){
		// The list is rebuilt first, so a card already turned is not picked again.
		collectFaceDownCards();
		// With one face-down card or none, nothing is played. Only a pick among two or more is
		// left to chance.
		if(faceDownCards.size()>1){
			Random rn = new Random();
			int index = rn.nextInt(faceDownCards.size());
			Image card = faceDownCards.get(index);
			ClickListener listener;
			// Synthetic event given the touchDown type, so it gets past the "touchUp" filter in
			// the card handlers. It is sent to every ClickListener the chosen card holds.
			com.badlogic.gdx.scenes.scene2d.InputEvent click = new com.badlogic.gdx.scenes.scene2d.InputEvent();
			click.setType(com.badlogic.gdx.scenes.scene2d.InputEvent.Type.touchDown);
			Array listeners = card.getListeners();
			for(int i = 0; i<listeners.size; i++){
				if(listeners.get(i) instanceof ClickListener){
					listener = (ClickListener)listeners.get(i);
					listener.clicked(click, 0, 0);
				}//end if
			}//end for
			
		}
		
		
	}// end of playRandomCard
	
	/**
	 * Handles the scrolling of the ObjectiveCards
	 * @param deltaTime The time between frames
	 */
	public void scroll(float deltaTime){
		
		
		if(isScrollingLeft()){
			// The limit is checked before stepping, so scrollOffset can overshoot by one frame's
			// step. At 1000 units per second and 1/60 s that is about 16.7.
			if(scrollOffset>-scrollLimit){
				scrollOffset -= scrollSpeed * deltaTime;
				backgroundImage.setPosition(backgroundImage.getX()-scrollSpeed*deltaTime, backgroundImage.getY());
				
				decapitateCard.setPosition(decapitateCard.getX()-scrollSpeed*deltaTime, decapitateCard.getY());
				enslaveCard.setPosition(enslaveCard.getX()-scrollSpeed*deltaTime,enslaveCard.getY());
				interdimensionalCard.setPosition(interdimensionalCard.getX()-scrollSpeed*deltaTime, interdimensionalCard.getY());
				pillageCard.setPosition(pillageCard.getX()-scrollSpeed*deltaTime, pillageCard.getY());
				possessSleeperCard.setPosition(possessSleeperCard.getX()-scrollSpeed*deltaTime, possessSleeperCard.getY());
				summoningCard.setPosition(summoningCard.getX()-scrollSpeed*deltaTime, summoningCard.getY());
			}
				
		}// End if(isScrollingLeft())
		// Both directions are tested independently. If both flags are set, the two moves cancel
		// within one call.
		if(isScrollingRight()){
			if(scrollOffset<scrollLimit){
				scrollOffset += scrollSpeed * deltaTime;
				backgroundImage.setPosition(backgroundImage.getX()+scrollSpeed*deltaTime, backgroundImage.getY());
				
				decapitateCard.setPosition(decapitateCard.getX()+scrollSpeed*deltaTime, decapitateCard.getY());
				enslaveCard.setPosition(enslaveCard.getX()+scrollSpeed*deltaTime,enslaveCard.getY());
				interdimensionalCard.setPosition(interdimensionalCard.getX()+scrollSpeed*deltaTime, interdimensionalCard.getY());
				pillageCard.setPosition(pillageCard.getX()+scrollSpeed*deltaTime, pillageCard.getY());
				possessSleeperCard.setPosition(possessSleeperCard.getX()+scrollSpeed*deltaTime, possessSleeperCard.getY());
				summoningCard.setPosition(summoningCard.getX()+scrollSpeed*deltaTime, summoningCard.getY());
			}
		}// End isScrollingRight
		
	}// End scroll(...)
	
	/**
	 * Loads a layout for the cards
	 * @param xml The XML describing the layout of the cards
	 */
	public void loadLayout(String xml){
		
		XmlReader.Element root = new XmlReader().parse(xml);
		Array<XmlReader.Element> cards = root.getChildrenByName("card");
		
		for(XmlReader.Element card: cards){
			// An unknown card value matches no case and is skipped. Card types absent from the
			// layout keep the actors they already had.
			switch(card.getChildByNameRecursive("card").getAttribute("value")){
			case "decapitate":
				// Positions are used exactly as stored, with no division by zoom. A missing or
				// non-numeric value makes Float.parseFloat throw.
				decapitateCard.remove();
				createDecapitateCard(new Vector2(Float.parseFloat(card.getChildByNameRecursive("positionX").getAttribute("value")), Float.parseFloat(card.getChildByNameRecursive("positionY").getAttribute("value"))), card.getChildByNameRecursive("name").getAttribute("value"));
				break;
			case "enslave":
				enslaveCard.remove();
				createEnslaveCard(new Vector2(Float.parseFloat(card.getChildByNameRecursive("positionX").getAttribute("value")), Float.parseFloat(card.getChildByNameRecursive("positionY").getAttribute("value"))), card.getChildByNameRecursive("name").getAttribute("value"));
				break;
			case "interdimensional":
				interdimensionalCard.remove();
				createInterdimensionalCard(new Vector2(Float.parseFloat(card.getChildByNameRecursive("positionX").getAttribute("value")), Float.parseFloat(card.getChildByNameRecursive("positionY").getAttribute("value"))), card.getChildByNameRecursive("name").getAttribute("value"));
				break;
			case "pillage":
				pillageCard.remove();
				createPillageCard(new Vector2(Float.parseFloat(card.getChildByNameRecursive("positionX").getAttribute("value")), Float.parseFloat(card.getChildByNameRecursive("positionY").getAttribute("value"))), card.getChildByNameRecursive("name").getAttribute("value"));
				break;
			case "possesssleeper":
				possessSleeperCard.remove();
				createPossessSleeperCard(new Vector2(Float.parseFloat(card.getChildByNameRecursive("positionX").getAttribute("value")), Float.parseFloat(card.getChildByNameRecursive("positionY").getAttribute("value"))), card.getChildByNameRecursive("name").getAttribute("value"));
				break;
			case "summoning":
				summoningCard.remove();
				createSummoningCard(new Vector2(Float.parseFloat(card.getChildByNameRecursive("positionX").getAttribute("value")), Float.parseFloat(card.getChildByNameRecursive("positionY").getAttribute("value"))), card.getChildByNameRecursive("name").getAttribute("value"));
				break;
			}
		}
		
		// Rebuilds the face-down list after loading. A card saved with a face sprite name is not
		// "cardback", so it stays face up and cannot be played.
		collectFaceDownCards();
		
	}// End loadLayout(...)
	
	/**
	 * Resets the cards to its starting position
	 * @param scrollLeft The new scrollingLeft state
	 */
	public void reset(boolean scrollLeft){
		
		// Casts whatever getUserObject() yields back to Vector2, the object each create method attached from its own
		// starting getX() and getY().
		Vector2 decPos = (Vector2)decapitateCard.getUserObject();
		decapitateCard.setPosition(decPos.x, decPos.y);
		
		Vector2 enslavePos= (Vector2)enslaveCard.getUserObject();
		enslaveCard.setPosition(enslavePos.x, enslavePos.y);
		
		Vector2 interdimensionalPos = (Vector2)interdimensionalCard.getUserObject();
		interdimensionalCard.setPosition(interdimensionalPos.x, interdimensionalPos.y);
		
		Vector2 pillagePos = (Vector2)pillageCard.getUserObject();
		pillageCard.setPosition(pillagePos.x, pillagePos.y);
		
		Vector2 possessSleeperPos = (Vector2)possessSleeperCard.getUserObject();
		possessSleeperCard.setPosition(possessSleeperPos.x, possessSleeperPos.y);
		
		Vector2 summoningPos = (Vector2)summoningCard.getUserObject();
		summoningCard.setPosition(summoningPos.x, summoningPos.y);
		
		Vector2 backgroundPos = (Vector2)backgroundImage.getUserObject();
		backgroundImage.setPosition(backgroundPos.x, backgroundPos.y);
		
		// Zeroing the offset puts the scroll limits back at full range in both directions. Only
		// scrollingLeft is set here; scrollingRight keeps its value.
		scrollOffset = 0;
		
		scrollingLeft = scrollLeft;
		
	}// End reset(...)
	
	public String toXml(){
		
		// Each card is moved to the coordinates from getUserObject() before writing, so the positions saved
		// are those and not the scrolled ones.
		Vector2 decPos = (Vector2) decapitateCard.getUserObject();
		decapitateCard.setPosition(decPos.x, decPos.y);
		
		Vector2 enslavePos= (Vector2)enslaveCard.getUserObject();
		enslaveCard.setPosition(enslavePos.x, enslavePos.y);
		
		Vector2 interdimensionalPos = (Vector2)interdimensionalCard.getUserObject();
		interdimensionalCard.setPosition(interdimensionalPos.x, interdimensionalPos.y);
		
		Vector2 pillagePos = (Vector2)pillageCard.getUserObject();
		pillageCard.setPosition(pillagePos.x, pillagePos.y);
		
		Vector2 possessSleeperPos = (Vector2)possessSleeperCard.getUserObject();
		possessSleeperCard.setPosition(possessSleeperPos.x, possessSleeperPos.y);
		
		Vector2 summoningPos = (Vector2)summoningCard.getUserObject();
		summoningCard.setPosition(summoningPos.x, summoningPos.y);
		
		// The background and the offset go back with the cards, so they stay aligned.
		Vector2 backgroundPos = (Vector2)backgroundImage.getUserObject();
		backgroundImage.setPosition(backgroundPos.x, backgroundPos.y);
		scrollOffset = 0;
		
		String value = "";
		value += "<cards>\n";
		value += "<card>\n";
		// These type strings must match the cases in loadLayout and the values from
		// getCardTypes().
		value += "<card value=\"decapitate\"/>\n";
		value += "<name value=\""+decapitateCard.getName()+"\"/>\n";
		// Floats are written with Java's default formatting, which Float.parseFloat in loadLayout
		// reads back.
		value += "<positionX value=\""+decapitateCard.getX()+"\"/>\n";
		value += "<positionY value=\""+decapitateCard.getY()+"\"/>\n";
		value += "</card>\n";
		value += "<card>\n";
		value += "<card value=\"enslave\"/>\n";
		value += "<name value=\""+enslaveCard.getName()+"\"/>\n";
		value += "<positionX value=\""+enslaveCard.getX()+"\"/>\n";
		value += "<positionY value=\""+enslaveCard.getY()+"\"/>\n";
		value += "</card>\n";
		value += "<card>\n";
		value += "<card value=\"interdimensional\"/>\n";
		value += "<name value=\""+interdimensionalCard.getName()+"\"/>\n";
		value += "<positionX value=\""+interdimensionalCard.getX()+"\"/>\n";
		value += "<positionY value=\""+interdimensionalCard.getY()+"\"/>\n";
		value += "</card>\n";
		value += "<card>\n";
		value += "<card value=\"pillage\"/>\n";
		value += "<name value=\""+pillageCard.getName()+"\"/>\n";
		value += "<positionX value=\""+pillageCard.getX()+"\"/>\n";
		value += "<positionY value=\""+pillageCard.getY()+"\"/>\n";
		value += "</card>\n";
		value += "<card>\n";
		value += "<card value=\"possesssleeper\"/>\n";
		value += "<name value=\""+possessSleeperCard.getName()+"\"/>\n";
		value += "<positionX value=\""+possessSleeperCard.getX()+"\"/>\n";
		value += "<positionY value=\""+possessSleeperCard.getY()+"\"/>\n";
		value += "</card>\n";
		value += "<card>\n";
		value += "<card value=\"summoning\"/>\n";
		value += "<name value=\""+summoningCard.getName()+"\"/>\n";
		value += "<positionX value=\""+summoningCard.getX()+"\"/>\n";
		value += "<positionY value=\""+summoningCard.getY()+"\"/>\n";
		value += "</card>\n";
		value += "</cards>\n";
		
		return value;
		
	}//End toXml()
	
	/**
	 * Setter for the scrollingRight state
	 * @param scrollingRight The state for scrollingRight
	 */
	public void setScrollingRight(boolean scrollingRight){
		this.scrollingRight = scrollingRight;
	}
	
	/**
	 * Setter for the finished state
	 * @param finished The state for the finished state
	 */
	public void setFinished(boolean finished){
		this.finished = finished;
	}
	
	/**
	 * Getter for the scrollingLeft state
	 * @return scrollingLeft state
	 */
	public boolean isScrollingLeft(){
		return scrollingLeft;
	}
	
	/**
	 * Getter for the scrollingRight state
	 * @return scrollingRight state
	 */
	public boolean isScrollingRight(){
		return scrollingRight;
	}
	
	
	/**
	 * Checks to see if there are multiple facedown cards
	 * @return boolean determines if there are multiple facedown cards
	 */
	public boolean hasMultipleFaceDown(){
		
		int facedown = 0;
		
		if(decapitateCard.getName().equals("cardback"))
			facedown++;
		if(enslaveCard.getName().equals("cardback"))
			facedown++;
		if(interdimensionalCard.getName().equals("cardback"))
			facedown++;
		if(pillageCard.getName().equals("cardback"))
			facedown++;
		if(possessSleeperCard.getName().equals("cardback"))
			facedown++;
		if(summoningCard.getName().equals("cardback"))
			facedown++;
		
		// True only for two or more face-down cards.
		if(facedown<=1)
			return false;
		else 
			return true;
		
	}// End hasMultipleFaceDown()
	
	/**
	 * Collects the types of the cards that are still face down
	 * @return an array of the face down card types
	 */
	public Array getCardTypes(){
		// Holds only face-down cards, in fixed card order, using the same strings as toXml().
		Array<String> types = new Array<String>();
		
		if(decapitateCard.getName().equals("cardback"))
			types.add("decapitate");
		if(enslaveCard.getName().equals("cardback"))
			types.add("enslave");
		if(interdimensionalCard.getName().equals("cardback"))
			types.add("interdimensional");
		if(pillageCard.getName().equals("cardback"))
			types.add("pillage");
		if(possessSleeperCard.getName().equals("cardback"))
			types.add("possesssleeper");
		if(summoningCard.getName().equals("cardback"))
			types.add("summoning");
		
		return types;
	}// End getCardTypes()

	/**
	 * Setter for the active state. Activating also resets the cards so they scroll into view.
	 * @param active The active state
	 */
	public void setActive(boolean active){
		this.active = active;
		if(active)
			reset(true);
	}
	
	/**
	 * Getter for the active state
	 * @return active state
	 */
	public boolean isActive(){
		return active;
	}
	
	/**
	 * Getter for the pending state
	 * @return pending state
	 */
	public boolean isPending(){
		return pending;
	}
	
	/**
	 * Setter for the pending state
	 * @param pending The state for pending
	 */
	public void setPending(boolean pending){
		this.pending = pending;
	}
	
	/**
	 * Fires a spawn: one face down card is played at random. The card handlers only flip a card
	 * while finished is false, and update() sets it back once the card has been shown.
	 */
	public void spawn(){
		setFinished(false);
		playRandomCard();
	}

	@Override
	public void update(Observable o, Object arg) {
		// Only FINISHED_OBJECTIVE_CARDFLIP re-enables flipping. Other events are ignored.
		if(arg==GameEvent.FINISHED_OBJECTIVE_CARDFLIP)
			setFinished(true);
		
	}
	
}// End ObjectiveCards
