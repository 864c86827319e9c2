package de.melnorix.android.literalclock;

/**
 * Автоматически сгенерированный класс. Не изменяет!
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
