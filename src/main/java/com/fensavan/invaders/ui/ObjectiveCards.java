package com.fensavan.invaders.ui;

import com.badlogic.gdx.g_2;
import com.badlogic.gdx.g.a.b.f;
import com.badlogic.gdx.g.a.c.c;
import com.badlogic.gdx.g.a.c.g;
import com.badlogic.gdx.g.a.c.j;
import com.badlogic.gdx.math.n;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.aq;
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

	private f decapitateCard;
	private f enslaveCard;
	private f interdimensionalCard;
	private f pillageCard;
	private f possessSleeperCard;
	private f summoningCard;
	private f backgroundImage;
	private ArrayList<f> cardList;
	
	private com.badlogic.gdx.g.a.h stage;
	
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
	 * Constructor for  the ObjectiveCards class
	 * @param game Game object
	 */
	public ObjectiveCards(Game game){
		this.game = game;
		// Cards are added to this stage as they are created, so it must be set before
		// layoutCards() runs.
		this.stage = game.getHudUI().getStage();
		screenWidth = g_2.b.b();
		screenHeight = g_2.b.c();
		// startX lies 70/m beyond screenWidth. With screenWidth 1280 and m = 1 it is 1350. Every
		// card slot and the background are placed relative to it.
		startX = screenWidth+(70f/game.getCamera().m);
		// Scrolling stops once scrollOffset passes ±scrollLimit. With m = 1 that is 900 units each
		// way.
		scrollLimit = 900f/game.getCamera().m;
		layoutCards();
		// Registers for overlay notifications, which is how finished is set back to true after a
		// flip image closes.
		game.getOverlayLayer().addObserver(this);
	}
	
	/**
	 * Returns the position of the card based on the slot number passed in
	 * @param slot The slot number passed in
	 * @return the position of the card based on the slot
	 */
	private n cardPosition(int slot){
		n pos;
		switch(slot){
		// Slots 1 to 3 form one row and slots 4 to 6 another, 377/m and 739/m from
		// backgroundImage.q(). Columns sit at startX-25, +251 and +527, all divided by m, so they
		// are 276/m apart. With m = 2 and startX = 700, the columns are at 687.5, 825.5 and 963.5.
		case 1: pos=new n(startX-25f/game.getCamera().m, backgroundImage.q()-377f/game.getCamera().m); break;
		case 2: pos=new n(startX+251f/game.getCamera().m, backgroundImage.q()-377f/game.getCamera().m);break;
		case 3: pos=new n(startX+527f/game.getCamera().m, backgroundImage.q()-377f/game.getCamera().m);break;
		case 4: pos=new n(startX-25f/game.getCamera().m, backgroundImage.q()-739f/game.getCamera().m);break;
		case 5: pos=new n(startX+251f/game.getCamera().m, backgroundImage.q()-739f/game.getCamera().m);break;
		case 6: pos=new n(startX+527f/game.getCamera().m, backgroundImage.q()-739f/game.getCamera().m);break;
		// Only reached for a slot outside 1 to 6, which shuffleSlots() never produces.
		default:pos=new n(startX, screenHeight-20f);
		}
		return pos;
	}
	
	
	/**
	 * Creates the DecapitateCard
	 * @param pos2 Where to place the DecapitateCard
	 * @param decapitateCard2 The name of the sprite to use for the card
	 */
	private void createDecapitateCard(n pos2, String decapitateCard2 ){
		decapitateCard = new f();
		decapitateCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get(decapitateCard2))));
		decapitateCard.a(decapitateCard2);
		decapitateCard.a(pos2.d, pos2.e);
		decapitateCard.c(350f/game.getCamera().m);
		decapitateCard.b(268f/game.getCamera().m);
		// The casts in reset() and toXml() assume l() yields this n. Any other object there throws
		// ClassCastException.
		decapitateCard.a((Object) new n(decapitateCard.m(), decapitateCard.n()));
		stage.b(decapitateCard);
		
		decapitateCard.a(new c() {
			
			  @Override
			  public void b(com.badlogic.gdx.g.a.f event, float  x, float y) {
				  // The handler acts on every event whose type string is not "touchUp", so a
				  // single press runs it once, not twice.
				  if(!event.j().equals("touchUp")){
					// A card flips only while it still reads "cardback" and finished is false.
					// finished starts true, so no card flips until setFinished(false) is called.
					// update() sets it true again when the overlay reports
					// FINISHED_OBJECTIVE_CARDFLIP.
					if(decapitateCard.z().equals("cardback") && !finished){
						scrollingLeft = false;
						scrollingRight = true;
						// The overlay is told to report FINISHED_OBJECTIVE_CARDFLIP, which
						// update() turns back into finished = true.
						game.getOverlayLayer().showImage(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("decapitatecommand")), GameEvent.FINISHED_OBJECTIVE_CARDFLIP);
						
						decapitateCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("decapitatecommand"))));
						decapitateCard.a("decapitatecommand");
						
					}else if(game.isMenuOpen()){
						scrollingLeft = false;
						scrollingRight = true;
					}
				  }
				  
			  }
		  });
		 
	}
	
	/**
	 * Creates the enslaveCard
	 * @param pos2 Where to place the enslave card
	 * @param enslaveCard2 The name of the sprite to use for the enslaveCard
	 */
	private void createEnslaveCard(n pos2, String enslaveCard2 ){
		enslaveCard = new f();
		enslaveCard.a(enslaveCard2);
		enslaveCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get(enslaveCard2))));
		enslaveCard.a(pos2.d, pos2.e);
		enslaveCard.c(350f/game.getCamera().m);
		enslaveCard.b(268f/game.getCamera().m);
		enslaveCard.a((Object) new n(enslaveCard.m(), enslaveCard.n()));
		stage.b(enslaveCard);
		
		
		enslaveCard.a(new c() {
			
			  @Override
			  public void b(com.badlogic.gdx.g.a.f event, float  x, float y) {
				  
				  
				  if(!event.j().equals("touchUp")){
				  if(enslaveCard.z().equals("cardback") && !finished){
					 
					  scrollingLeft = false;
					  scrollingRight = true;
					  game.getOverlayLayer().showImage(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("enslave")), GameEvent.FINISHED_OBJECTIVE_CARDFLIP);
					  
					  enslaveCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("enslave"))));
					  enslaveCard.a("enslave");
					  
				  }else if(game.isMenuOpen()){
						scrollingLeft = false;
						scrollingRight = true;
					}
				 
				  }//end if event
			  }
		  });
		
		
	}
	
	private void createInterdimensionalCard(n pos2, String interdimensionalCard2 ){
		interdimensionalCard = new f();
		interdimensionalCard.a(interdimensionalCard2);
		interdimensionalCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get(interdimensionalCard2))));
		interdimensionalCard.a(pos2.d, pos2.e);
		interdimensionalCard.c(350f/game.getCamera().m);
		interdimensionalCard.b(268f/game.getCamera().m);
		interdimensionalCard.a((Object) new n(interdimensionalCard.m(), interdimensionalCard.n()));
		stage.b(interdimensionalCard);
		
		interdimensionalCard.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				  if(!event.j().equals("touchUp")){
				  if(interdimensionalCard.z().equals("cardback") && !finished){
					  scrollingLeft = false;
					  scrollingRight = true;
					  game.getOverlayLayer().showImage(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("interdimensionalportal")),GameEvent.FINISHED_OBJECTIVE_CARDFLIP);
					  
					  interdimensionalCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("interdimensionalportal"))));
					  interdimensionalCard.a("interdimensionalportal");
				  }else if(game.isMenuOpen()){
					  scrollingLeft = false;
					  scrollingRight = true;
						
				  }
			 }
	  }
  });
		
		
	}// End createInterdimensionalCard(...)
	
	private void createPillageCard(n pos2, String  pillageCard2){
		pillageCard = new f();
		pillageCard.a(pillageCard2);
		pillageCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get(pillageCard2))));
		pillageCard.a(pos2.d, pos2.e);
		pillageCard.c(350f/game.getCamera().m);
		pillageCard.b(268f/game.getCamera().m);
		pillageCard.a((Object) new n(pillageCard.m(), pillageCard.n()));
		
		stage.b(pillageCard);
		
		pillageCard.a(new c() {
			@Override
			public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
				  if(!event.j().equals("touchUp")){
					  if(pillageCard.z().equals("cardback") && !finished){
					 
						 scrollingLeft = false;
						  scrollingRight = true;
						  game.getOverlayLayer().showImage(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("pillage")), GameEvent.FINISHED_OBJECTIVE_CARDFLIP);
				   
					   pillageCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("pillage"))));
					   pillageCard.a("pillage");
				   
				  }else if(game.isMenuOpen()){
					  scrollingLeft = false;
					  scrollingRight = true;
					}
					}// End if(...)
			}// End b(...)
		});// End anonymous inner class ClickListener
	 	
} // End createPillageCard(...)

private void createPossessSleeperCard(n pos2, String sleeperCard2){
	possessSleeperCard = new f();
	possessSleeperCard.a(sleeperCard2);
	possessSleeperCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get(sleeperCard2))));
	possessSleeperCard.a(pos2.d, pos2.e);
	possessSleeperCard.c(350f/game.getCamera().m);
	possessSleeperCard.b(268f/game.getCamera().m);
	possessSleeperCard.a((Object) new n(possessSleeperCard.m(), possessSleeperCard.n()));
	 
	stage.b(possessSleeperCard);
	
	possessSleeperCard.a( new c() {
		@Override
		public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
			  if(!event.j().equals("touchUp")){
			 if(possessSleeperCard.z().equals("cardback") && !finished){
			   
				  scrollingLeft = false;
				  scrollingRight = true;
				  game.getOverlayLayer().showImage(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("possesssleeperagent")),GameEvent.FINISHED_OBJECTIVE_CARDFLIP);
			   
			
			   possessSleeperCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("possesssleeperagent"))));
			   possessSleeperCard.a("possesssleeperagent");
			   
		   }else if(game.isMenuOpen()){
			   scrollingLeft = false;
			   scrollingRight = true;
		   }
		   }// End if(...)
	   }// End b(...)
   });// End anonymous ClickListener

}// End createPossessSleeperCard(...)

private void createSummoningCard(n pos2, String summoningCard2){
	summoningCard = new f();
	summoningCard.a(summoningCard2);
	summoningCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get(summoningCard2))));
	summoningCard.a(pos2.d, pos2.e);
	summoningCard.c(350f/game.getCamera().m);
	summoningCard.b(268f/game.getCamera().m);
	summoningCard.a((Object) new n(summoningCard.m(), summoningCard.n()));
	 
	stage.b(summoningCard); 
	 
	summoningCard.a( new c() {
		@Override
		public void b(com.badlogic.gdx.g.a.f event, float x, float y) {
			  if(!event.j().equals("touchUp")){
			 if(summoningCard.z().equals("cardback") && !finished){
			   
				  scrollingLeft = false;
				  scrollingRight = true;
				  game.getOverlayLayer().showImage( new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("summoning")), GameEvent.FINISHED_OBJECTIVE_CARDFLIP);
			   
			  
			   summoningCard.a(new j(new com.badlogic.gdx.graphics.g2d.n(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("summoning"))));
			   summoningCard.a("summoning");
			   
		   }else if(game.isMenuOpen()){
			   scrollingLeft = false;
			   scrollingRight = true;
		   }
		  }// End if(...)
	  }// End b(...)
  });// End anonymous ClickListener
	 
}// End createSummoningCard(...)
	
	/**
	 * Initializes the layout
	 */
	private void layoutCards(){
		
		// positions[k] is the slot for the k-th card in the fixed order below. Each slot 1 to 6 is
		// used exactly once, so no two cards overlap.
		int[] positions = shuffleSlots();
		
		// The background must exist before any card is placed, since cardPosition() reads
		// backgroundImage.q() for every slot.
		createBackground();
		
		createDecapitateCard(cardPosition(positions[0]), "cardback");
		createEnslaveCard(cardPosition(positions[1]), "cardback");
		createInterdimensionalCard(cardPosition(positions[2]), "cardback");
		createPillageCard(cardPosition(positions[3]), "cardback");
		createPossessSleeperCard(cardPosition(positions[4]), "cardback");
		createSummoningCard(cardPosition(positions[5]), "cardback");
		
		collectFaceDownCards();
		
	}// End layoutCards()
	
	/**
	 * Collects the cards that are still face down
	 */
	private void collectFaceDownCards(){
		// Always a fresh list in fixed card order. It is not updated when a card flips, only when
		// this method runs.
		cardList = new ArrayList<f>();
		
		if(decapitateCard.z().equals("cardback"))
			cardList.add(decapitateCard);
		if(enslaveCard.z().equals("cardback"))		
			cardList.add(enslaveCard);
		if(interdimensionalCard.z().equals("cardback"))	
			cardList.add(interdimensionalCard);
		if(pillageCard.z().equals("cardback"))		
			cardList.add(pillageCard);
		if(possessSleeperCard.z().equals("cardback"))	
			cardList.add(possessSleeperCard);
		if(summoningCard.z().equals("cardback"))		
			cardList.add(summoningCard);
		
		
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
		com.badlogic.gdx.graphics.g2d.f drawable = new com.badlogic.gdx.graphics.g2d.f(GameAssets.INSTANCE.alienObjectiveSprites.regions.get("background"), 140, 50, 30, 260);
		backgroundImage = new f();
		backgroundImage.a(new g(drawable));
		backgroundImage.a(startX-100f/game.getCamera().m, g_2.b.c()/2-384f/game.getCamera().m);
		backgroundImage.c(768f/game.getCamera().m);
		backgroundImage.b(900f/game.getCamera().m);
		backgroundImage.a((Object) new n(backgroundImage.m(), backgroundImage.n()));
		stage.b(backgroundImage);
	}
	
	/**
	 * Plays a Random Card
	 */
	public void playRandomCard(){
		// With one face-down card or none, nothing is played. Only a pick among two or more is
		// left to chance.
		if(cardList.size()>1){
			int length = cardList.size();
			Random rn = new Random();
			int x = rn.nextInt(length);
			f card = cardList.get(x);
			c listener;
			// Synthetic event given the touchDown type, so it gets past the "touchUp" filter in
			// the card handlers. It is sent to every c listener the chosen card holds.
			com.badlogic.gdx.g.a.f click = new com.badlogic.gdx.g.a.f();
			click.a(com.badlogic.gdx.g.a.f.a.touchDown);
			a_2 array = card.b();
			for(int i = 0; i<array.b; i++){
				if(array.a(i) instanceof c){
					listener = (c)array.a(i);
					listener.b(click, 0, 0);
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
				backgroundImage.a(backgroundImage.m()-scrollSpeed*deltaTime, backgroundImage.n());
				
				decapitateCard.a(decapitateCard.m()-scrollSpeed*deltaTime, decapitateCard.n());
				enslaveCard.a(enslaveCard.m()-scrollSpeed*deltaTime,enslaveCard.n());
				interdimensionalCard.a(interdimensionalCard.m()-scrollSpeed*deltaTime, interdimensionalCard.n());
				pillageCard.a(pillageCard.m()-scrollSpeed*deltaTime, pillageCard.n());
				possessSleeperCard.a(possessSleeperCard.m()-scrollSpeed*deltaTime, possessSleeperCard.n());
				summoningCard.a(summoningCard.m()-scrollSpeed*deltaTime, summoningCard.n());
			}
				
		}// End if(isScrollingLeft())
		// Both directions are tested independently. If both flags are set, the two moves cancel
		// within one call.
		if(isScrollingRight()){
			if(scrollOffset<scrollLimit){
				scrollOffset += scrollSpeed * deltaTime;
				backgroundImage.a(backgroundImage.m()+scrollSpeed*deltaTime, backgroundImage.n());
				
				decapitateCard.a(decapitateCard.m()+scrollSpeed*deltaTime, decapitateCard.n());
				enslaveCard.a(enslaveCard.m()+scrollSpeed*deltaTime,enslaveCard.n());
				interdimensionalCard.a(interdimensionalCard.m()+scrollSpeed*deltaTime, interdimensionalCard.n());
				pillageCard.a(pillageCard.m()+scrollSpeed*deltaTime, pillageCard.n());
				possessSleeperCard.a(possessSleeperCard.m()+scrollSpeed*deltaTime, possessSleeperCard.n());
				summoningCard.a(summoningCard.m()+scrollSpeed*deltaTime, summoningCard.n());
			}
		}// End isScrollingRight
		
	}// End scroll(...)
	
	/**
	 * Loads a layout for the cards
	 * @param slot The XML describing the layout of the cards
	 */
	public void loadLayout(String slot){
		
		aq.a root = new aq().a(slot);
		a_2<aq.a> cards = root.f("card");
		
		for(aq.a card: cards){
			// An unknown card value matches no case and is skipped. Card types absent from the
			// layout keep the actors they already had.
			switch(card.e("card").a("value")){
			case "decapitate":
				// Positions are used exactly as stored, with no division by m. A missing or
				// non-numeric value makes Float.parseFloat throw.
				createDecapitateCard(new n(Float.parseFloat(card.e("positionX").a("value")), Float.parseFloat(card.e("positionY").a("value"))), card.e("name").a("value"));
				break;
			case "enslave":
				createEnslaveCard(new n(Float.parseFloat(card.e("positionX").a("value")), Float.parseFloat(card.e("positionY").a("value"))), card.e("name").a("value"));
				break;
			case "interdimensional":
				createInterdimensionalCard(new n(Float.parseFloat(card.e("positionX").a("value")), Float.parseFloat(card.e("positionY").a("value"))), card.e("name").a("value"));
				break;
			case "pillage":
				createPillageCard(new n(Float.parseFloat(card.e("positionX").a("value")), Float.parseFloat(card.e("positionY").a("value"))), card.e("name").a("value"));
				break;
			case "possesssleeper":
				createPossessSleeperCard(new n(Float.parseFloat(card.e("positionX").a("value")), Float.parseFloat(card.e("positionY").a("value"))), card.e("name").a("value"));
				break;
			case "summoning":
				createSummoningCard(new n(Float.parseFloat(card.e("positionX").a("value")), Float.parseFloat(card.e("positionY").a("value"))), card.e("name").a("value"));
				break;
			}
		}
		
		// Rebuilds the face-down list after loading. A card saved with a face sprite name is not
		// "cardback", so it stays face up and cannot be played.
		collectFaceDownCards();
		
	}// End loadLayout(...)
	
	/**
	 * Resets the cards to its starting position
	 * @param state The new scrollingLeft state
	 */
	public void reset(boolean state){
		
		// Casts whatever l() yields back to n, the object each create method attached from its own
		// starting m() and n().
		n decPos = (n)decapitateCard.l();
		decapitateCard.a(decPos.d, decPos.e);
		
		n enslavePos= (n)enslaveCard.l();
		enslaveCard.a(enslavePos.d, enslavePos.e);
		
		n interdimensionalPos = (n)interdimensionalCard.l();
		interdimensionalCard.a(interdimensionalPos.d, interdimensionalPos.e);
		
		n pillagePos = (n)pillageCard.l();
		pillageCard.a(pillagePos.d, pillagePos.e);
		
		n possessSleeperPos = (n)possessSleeperCard.l();
		possessSleeperCard.a(possessSleeperPos.d, possessSleeperPos.e);
		
		n summoningPos = (n)summoningCard.l();
		summoningCard.a(summoningPos.d, summoningPos.e);
		
		n backgroundPos = (n)backgroundImage.l();
		backgroundImage.a(backgroundPos.d, backgroundPos.e);
		
		// Zeroing the offset puts the scroll limits back at full range in both directions. Only
		// scrollingLeft is set here; scrollingRight keeps its value.
		scrollOffset = 0;
		
		scrollingLeft = state;
		
	}// End reset(...)
	
	public String toXml(){
		
		// Each card is moved to the coordinates from l() before writing, so the positions saved
		// are those and not the scrolled ones. The background is not moved.
		n decPos = (n) decapitateCard.l();
		decapitateCard.a(decPos.d, decPos.e);
		
		n enslavePos= (n)enslaveCard.l();
		enslaveCard.a(enslavePos.d, enslavePos.e);
		
		n interdimensionalPos = (n)interdimensionalCard.l();
		interdimensionalCard.a(interdimensionalPos.d, interdimensionalPos.e);
		
		n pillagePos = (n)pillageCard.l();
		pillageCard.a(pillagePos.d, pillagePos.e);
		
		n possessSleeperPos = (n)possessSleeperCard.l();
		possessSleeperCard.a(possessSleeperPos.d, possessSleeperPos.e);
		
		n summoningPos = (n)summoningCard.l();
		summoningCard.a(summoningPos.d, summoningPos.e);
		
		
		String value = "";
		value += "<cards>\n";
		value += "<card>\n";
		// These type strings must match the cases in loadLayout and the values from
		// getCardTypes().
		value += "<card value=\"decapitate\"/>\n";
		value += "<name value=\""+decapitateCard.z()+"\"/>\n";
		// Floats are written with Java's default formatting, which Float.parseFloat in loadLayout
		// reads back.
		value += "<positionX value=\""+decapitateCard.m()+"\"/>\n";
		value += "<positionY value=\""+decapitateCard.n()+"\"/>\n";
		value += "</card>\n";
		value += "<card>\n";
		value += "<card value=\"enslave\"/>\n";
		value += "<name value=\""+enslaveCard.z()+"\"/>\n";
		value += "<positionX value=\""+enslaveCard.m()+"\"/>\n";
		value += "<positionY value=\""+enslaveCard.n()+"\"/>\n";
		value += "</card>\n";
		value += "<card>\n";
		value += "<card value=\"interdimensional\"/>\n";
		value += "<name value=\""+interdimensionalCard.z()+"\"/>\n";
		value += "<positionX value=\""+interdimensionalCard.m()+"\"/>\n";
		value += "<positionY value=\""+interdimensionalCard.n()+"\"/>\n";
		value += "</card>\n";
		value += "<card>\n";
		value += "<card value=\"pillage\"/>\n";
		value += "<name value=\""+pillageCard.z()+"\"/>\n";
		value += "<positionX value=\""+pillageCard.m()+"\"/>\n";
		value += "<positionY value=\""+pillageCard.n()+"\"/>\n";
		value += "</card>\n";
		value += "<card>\n";
		value += "<card value=\"possesssleeper\"/>\n";
		value += "<name value=\""+possessSleeperCard.z()+"\"/>\n";
		value += "<positionX value=\""+possessSleeperCard.m()+"\"/>\n";
		value += "<positionY value=\""+possessSleeperCard.n()+"\"/>\n";
		value += "</card>\n";
		value += "<card>\n";
		value += "<card value=\"summoning\"/>\n";
		value += "<name value=\""+summoningCard.z()+"\"/>\n";
		value += "<positionX value=\""+summoningCard.m()+"\"/>\n";
		value += "<positionY value=\""+summoningCard.n()+"\"/>\n";
		value += "</card>\n";
		value += "</cards>\n";
		
		return value;
		
	}//End toXml()
	
	/**
	 * Setter for the scrollingRight state
	 * @param b The state for scrollingRight
	 */
	public void setScrollingRight(boolean b){
		scrollingRight = b;
	}
	
	/**
	 * Setter for the finished state
	 * @param b The state for the finished state
	 */
	public void setFinished(boolean b){
		finished = b;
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
		
		if(decapitateCard.z().equals("cardback"))
			facedown++;
		if(enslaveCard.z().equals("cardback"))
			facedown++;
		if(interdimensionalCard.z().equals("cardback"))
			facedown++;
		if(pillageCard.z().equals("cardback"))
			facedown++;
		if(possessSleeperCard.z().equals("cardback"))
			facedown++;
		if(summoningCard.z().equals("cardback"))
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
	public a_2 getCardTypes(){
		// Holds only face-down cards, in fixed card order, using the same strings as toXml().
		a_2<String> types = new a_2<String>();
		
		if(decapitateCard.z().equals("cardback"))
			types.a("decapitate");
		if(enslaveCard.z().equals("cardback"))
			types.a("enslave");
		if(interdimensionalCard.z().equals("cardback"))
			types.a("interdimensional");
		if(pillageCard.z().equals("cardback"))
			types.a("pillage");
		if(possessSleeperCard.z().equals("cardback"))
			types.a("possesssleeper");
		if(summoningCard.z().equals("cardback"))
			types.a("summoning");
		
		return types;
	}// End getCardTypes()

	@Override
	public void update(Observable o, Object arg) {
		// Only FINISHED_OBJECTIVE_CARDFLIP re-enables flipping. Other events are ignored.
		if(arg==GameEvent.FINISHED_OBJECTIVE_CARDFLIP)
			setFinished(true);
		
	}
	
}// End ObjectiveCards
