package com.quabeto.talklife.model;

import f.j.f.r.b;

/**
 * Holds one flag; it stays false until set or populated.
 */
public class Classifier {
    @b("SuicidalIdeationSuspected")
    public boolean suicidalIdeationSuspected;

    public boolean isSuicidalIdeationSuspected() {
        return suicidalIdeationSuspected;
    }

    public void setSuicidalIdeationSuspected(boolean suicidalIdeationSuspected) {
        this.suicidalIdeationSuspected = suicidalIdeationSuspected;
    }

}
