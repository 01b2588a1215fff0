package com.fensavan.invaders.units;

public class GameUnit {
}
