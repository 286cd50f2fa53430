/*
 * Keeps the home screen's UI state in a ViewModel, so values such as the current fragment index,
 * the splash and music flags, and the sound position outlive configuration changes of the
 * activity. The fields are plain getters and setters with no observers, so a change is seen only
 * when code reads it again. The defaults are fragment 0, splash on, background music off, sound on
 * and position 0.
 */
package com.ixralor.english100rhymes2018.util;

import androidx.lifecycle.ViewModel;

public class HomeActivityViewModel extends ViewModel {

    private int currentFragment = 0;
    private boolean playSplashAnimation = true;
    private boolean playBackgroundMusic = false;
    private boolean soundOn = true;
    private int soundCurrentPosition = 0;

    /**
     * Null until setCategoryName is called, so readers must handle null. settingsVisibility below
     * defaults to false.
     */
    private String categoryName;
    private boolean settingsVisibility;

    public HomeActivityViewModel() {
    }

    public int getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(int currentFragment) {
        this.currentFragment = currentFragment;
    }

    public boolean getPlaySplashAnimation() {
        return playSplashAnimation;
    }

    public void setPlaySplashAnimation(boolean playSplashAnimation) {
        this.playSplashAnimation = playSplashAnimation;
    }

    public boolean getPlayBackgroundMusic() {
        return playBackgroundMusic;
    }

    public void setPlayBackgroundMusic(boolean playBackgroundMusic) {
        this.playBackgroundMusic = playBackgroundMusic;
    }

    public boolean getSoundOn() {
        return soundOn;
    }

    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }

    public int getSoundCurrentPosition() {
        return soundCurrentPosition;
    }

    public void setSoundCurrentPosition(int soundCurrentPosition) {
        this.soundCurrentPosition = soundCurrentPosition;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean getSettingsVisibility() {
        return settingsVisibility;
    }

    public void setSettingsVisibility(boolean settingsVisibility) {
        this.settingsVisibility = settingsVisibility;
    }
}
