package com.kwai.kanas.interfaces;

/**
 * Gives a value each time it is asked, so a setting can change after the config is built.
 */
public interface Supplier<T> {
  T get();
}
