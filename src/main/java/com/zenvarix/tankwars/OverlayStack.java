package com.zenvarix.tankwars;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;

/**
 * Layers its children on top of each other, each filling the stack: libGDX's Stack as it is.
 */
public class OverlayStack extends Stack
{
}
