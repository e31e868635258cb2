/*
 * The libGDX entry point. create stores the application and this game in static fields, then loads
 * assets and starts the session, analytics and level-updater parts, in that order. Each later
 * lifecycle call goes only to the level updater. dispose also disposes every added component and
 * then empties the list.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.core.Component;

public class BubblesGame implements ApplicationListener {
    public static Application app;
    public static BubblesGame instance;
    public LevelStore progress = new LevelStore();
    private final Array<Component> components = new Array<>();
    /** Registered nowhere else: it gets the game's own lifecycle calls. */
    private final LevelUpdater levelUpdater = new LevelUpdater();

    public void addComponent(Component component) {
        components.add(component);
    }

    @Override
    public void create() {
        // Set first, because the code that create runs afterwards may read BubblesGame.app;
        // SessionNotifier.init does.
        app = Gdx.app;
        instance = this;
        Assets.load();
        ServerUserPropertiesHandler.init();
        FirstSessionLogger.prepare();
        AnalyticsEvents.initGameMode();
        levelUpdater.create();
    }

    @Override
    public void resize(int width, int height) {
        levelUpdater.resize(width, height);
    }

    @Override
    public void render() {
        levelUpdater.render();
    }

    @Override
    public void pause() {
        levelUpdater.pause();
    }

    @Override
    public void resume() {
        levelUpdater.resume();
    }

    @Override
    public void dispose() {
        levelUpdater.dispose();
        for (Component component : components) {
            component.dispose();
        }
        components.clear();
    }
}
