package com.fensavan.invaders.alien;

import com.fensavan.invaders.Game;

public class AlienManager {

        private AlienBugOut bugOut;
        private DropPods dropPods;
        private EnergyVolleyCombat energyVolleyCombat;
        private MultiFrequencyPhaseNullifier phaseNullifier;
        private OverlordCommand overlordCommand;
        private PhaseShiftDepolarizer depolarizer;
        private RebootHandler rebootHandler;
        private ShutdownHandler shutdownHandler;
        private TerrorFromBeyond terrorFromBeyond;
        private WarpJumper warpJumper;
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
            energyVolleyCombat = new EnergyVolleyCombat(context);
            phaseNullifier = new MultiFrequencyPhaseNullifier(context);
            overlordCommand = new OverlordCommand(context);
            depolarizer = new PhaseShiftDepolarizer(context);
            rebootHandler = new RebootHandler(context);
            shutdownHandler = new ShutdownHandler(context);
            terrorFromBeyond = new TerrorFromBeyond(context);
            warpJumper = new WarpJumper(context);


        }

    }
