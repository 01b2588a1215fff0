/*
 * Lands aliens from the reserve for the three drop pod cards and notifies its own observers with
 * MARINE_KILLED. startDropPods rolls one die for the pod count. The end of that roll lands the
 * first pod, and each FINISHED_FADING_IN lands another until the count reaches zero or the reserve
 * runs out, then the turn ends. Each pod is a random reserve alien placed on a hex picked from
 * three d6 labels, and it moves to the highest-labelled free neighbour when an alien already holds
 * that hex. A landing kills any marine on its hex and paralyzes the marine on the highest-labelled
 * neighbouring hex. dropPodsActive gates the shared dice and fade events.
 */
package com.fensavan.invaders.alien;

import com.badlogic.gdx.Gdx;
import com.fensavan.invaders.Game;
import com.fensavan.invaders.GameEvent;
import com.fensavan.invaders.entities.HexTile;
import com.fensavan.invaders.entities.HexUtils;
import com.fensavan.invaders.units.GameUnit;

import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.Random;

public class DropPods extends Observable implements Observer {
    private Game game;
    private com.badlogic.gdx.audio.Sound landingSound;
    /**
     * Pods still to land, decremented before each landPod call.
     */
    private int podsRemaining;
    private boolean dropPodsActive;

    public DropPods(Game game){
        this.game = game;
        game.getUnitsLayer().addObserver(this);
        landingSound = Gdx.audio.newSound(Gdx.files.internal("sound/alienteleport.mp3"));
        game.getCardFlip().addObserver(this);
    }

    /**
     * The die shows the raw roll; a landed Monolith adds two pods, e.g. roll 4 gives 6. The count
     * is 1–8, and each landing first decrements it.
     */
    public void startDropPods() {

        dropPodsActive = true;

        Random rand = new Random();
        podsRemaining = rand.nextInt(6) + 1;
        game.getLogger().log("DropPods Arriving: " + podsRemaining);
        game.getDiceRoller().configure(false,0);
        game.getDiceRoller().addObserver(this);
        game.getDiceRoller().rollBlueDice1(podsRemaining);
        if(game.isMonolithLanded()) podsRemaining += 2;
    }

    public void landPod() {

        Random rand = new Random();


        if (game.getUnitsLayer().getReserveAliens().size() > 0) {

            // Picks at random by position in the key array of the reserve map.
            int index = rand.nextInt(game.getUnitsLayer().getReserveAliens().size());
            Object [] keys = game.getUnitsLayer().getReserveAliens().keySet().toArray();
            GameUnit pod = game.getUnitsLayer().getReserveAliens().get(keys[index]);
            game.getUnitsLayer().getReserveAliens().remove(keys[index]);

                // Three digits, each 1 to 6, e.g. rolls 3, 5 and 2 give "352", which is looked up
                // as a tile label.
                String hexKey = "" + (rand.nextInt(6) + 1) + (rand.nextInt(6) + 1) + (rand.nextInt(6) + 1);
                HexTile landingHex = game.getHexLayer().findTileByLabel(hexKey);
                game.getLogger().log("DropPod landingHex: " + landingHex.getKey());

                if (game.getUnitsLayer().getAliens().containsKey(landingHex.getKey())) {
                    int highestLabel = 0;
                    Queue<HexTile> searchQueue = game.getHexLayer().getNeighbors(landingHex);

                    // Stays the first neighbour if every neighbour holds an alien.
                    landingHex = searchQueue.peek();

                    while (!searchQueue.isEmpty()) {
                        HexTile tile = searchQueue.remove();
                        if (!game.getUnitsLayer().getAliens().containsKey(tile.getKey())) {
                            // Labels are compared as numbers, so the free neighbour with the
                            // largest one wins; the strict > keeps the earlier tile on ties.
                            if (Integer.parseInt(tile.getLabel()) > highestLabel) {
                                highestLabel = Integer.parseInt(tile.getLabel());
                                landingHex = tile;
                            }
                        }
                    }
                }

            // Sets the flag that adds two pods to later drop pod rolls.
            if (pod.getUnitType().equals("Monolith")) game.setMonolithLanded(true);

            game.getLogger().log("Final Landing Hex: " + landingHex.getKey());
            pod.setHexPosition(landingHex.getKey());
            pod.setPosition(HexUtils.parseHexPosition(pod.getHexPosition(), game.getCamera()));
            pod.startFadingIn();
            game.getUnitsLayer().getAliens().put(pod.getHexPosition(), pod);
            game.getHexLayer().centerOnTile(pod.getHexPosition());
            landingHex.setOccupiedByAlien(true);
            game.getUnitsLayer().setFadeInFinished(false);
            landingSound.play();

                // A pod landing on a marine removes it from the board and notifies this object's
                // observers.
                if (game.getUnitsLayer().getMarines().containsKey(landingHex.getKey())) {
                    game.getUnitsLayer().getMarines().remove(landingHex.getKey());
                    landingHex.setOccupiedByMarine(false);
                    game.getCombatEffects().showMarineSkeleton(pod.getPosition());
                    setChanged();
                    notifyObservers(GameEvent.MARINE_KILLED);

                }

        // Paralyze the Marine on the highest-labelled hex next to the landing hex

                HexTile targetHex = null;
                int highestLabel = 0;
        Queue<HexTile> searchQueue = game.getHexLayer().getNeighbors(landingHex);
        // If no neighbour holds a marine, targetHex stays this first neighbour and the check below
        // finds no marine there.
        targetHex = searchQueue.peek();

        while (!searchQueue.isEmpty()) {
            HexTile tile = searchQueue.remove();
            if (game.getUnitsLayer().getMarines().containsKey(tile.getKey())) {
                if (Integer.parseInt(tile.getLabel()) > highestLabel) {
                    highestLabel = Integer.parseInt(tile.getLabel());
                    targetHex = tile;
                }

            }
        }

        if (game.getUnitsLayer().getMarines().containsKey(targetHex.getKey())) {
            if (!game.getUnitsLayer().getMarines().get(targetHex.getKey()).isMarineParalyzed()) {
                game.getUnitsLayer().getMarines().get(targetHex.getKey()).setMarineParalyzed(true);
            }



        }



        } else {
            // Reserve empty: landing stops and the turn ends, even with pods remaining.
            dropPodsActive = false;
            game.endTurn();
        }

    }

    @Override
    public void update(Observable obj, Object arg) {

        if (arg == GameEvent.FINISHED_DIE_ROLL) {
            if(dropPodsActive){
                // E.g. a roll of 3: the die-roll finish leaves 2 and lands one pod, two fade-ins
                // leave 1 and then 0 and land two more, and the next fade-in ends the turn, so
                // three pods land in all.
                podsRemaining--;
                landPod();
            }

        }

        if (arg == GameEvent.FINISHED_FADING_IN) {
            if(dropPodsActive){

                if(podsRemaining > 0){
                    podsRemaining--;
                    landPod();
                } else {

                    // Unregisters from the dice roller that startDropPods registered on, and
                    // resets it before the turn ends.
                    game.getDiceRoller().deleteObserver(this);
                    game.getDiceRoller().reset();
                    dropPodsActive = false;
                    game.endTurn();
                }


            }



        }

        // All three drop pod cards run the same routine.
        if (arg == GameEvent.FINISHED_DROPPODS1_CARDFLIP) {
            startDropPods();
        }

        if (arg == GameEvent.FINISHED_DROPPODS2_CARDFLIP) {
            startDropPods();
        }

        if (arg == GameEvent.FINISHED_DROPPODS3_CARDFLIP) {
            startDropPods();
        }

    }

}
