/*
 * Builds one of each alien card handler for a game and keeps a reference to each. Each constructor
 * registers its handler with the game's observables, such as the card flip, so after construction
 * the handlers act on events alone and nothing here calls them.
 */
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

        public AlienManager(Game game) {

            // The game's components must already exist, since every constructor registers on them
            // at once.
            frenzy = new AlienFrenzy(game);
            rush = new AlienRush(game);
            bugOut = new AlienBugOut(game);
            dropPods = new DropPods(game);
            energyVolleyCombat = new EnergyVolleyCombat(game);
            phaseNullifier = new MultiFrequencyPhaseNullifier(game);
            overlordCommand = new OverlordCommand(game);
            depolarizer = new PhaseShiftDepolarizer(game);
            rebootHandler = new RebootHandler(game);
            shutdownHandler = new ShutdownHandler(game);
            terrorFromBeyond = new TerrorFromBeyond(game);
            warpJumper = new WarpJumper(game);


        }

    }
