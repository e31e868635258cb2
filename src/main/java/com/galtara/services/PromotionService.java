/*
 * Promotions service whose libGDX lifecycle callbacks all do nothing.
 */
package com.galtara.services;

import com.badlogic.gdx.LifecycleListener;
import com.galtara.bubbles.services.Promotions;

public class PromotionService extends Promotions implements LifecycleListener {
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
