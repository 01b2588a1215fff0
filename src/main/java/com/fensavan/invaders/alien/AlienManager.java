package com.fensavan.invaders.alien;

import com.fensavan.invaders.Game;

public class AlienManager {

        private AlienBugOut bugOut;
        private DropPods dropPods;
        private EnergyVolleyCombat lavaTracker;
        private MultiFrequencyPhaseNullifier marineTracker;
        private OverlordCommand strongPointHandler;
        private PhaseShiftDepolarizer forestHandler;
        private RebootHandler scoreKeeper;
        private ShutdownHandler hexSelector;
        private TerrorFromBeyond cardDeck;
        private WarpJumper dieHandler;
        private AlienFrenzy frenzy;
        private AlienRush rush;

        /**
         * AlienFrenzy, AlienRush, AlienBugOut and DropPods register themselves as observers in
         * their constructors, so creating them here against the same Game is what connects them to
         * the card-flip events.
         */
        public AlienManager(Game context) {

            frenzy = new AlienFrenzy(context);
            rush = new AlienRush(context);
            bugOut = new AlienBugOut(context);
            dropPods = new DropPods(context);
            lavaTracker = new EnergyVolleyCombat(context);
            marineTracker = new MultiFrequencyPhaseNullifier(context);
            strongPointHandler = new OverlordCommand(context);
            forestHandler = new PhaseShiftDepolarizer(context);
            scoreKeeper = new RebootHandler(context);
            hexSelector = new ShutdownHandler(context);
            cardDeck = new TerrorFromBeyond(context);
            dieHandler = new WarpJumper(context);


        }

    }
