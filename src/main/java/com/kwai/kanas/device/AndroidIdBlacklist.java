package com.kwai.kanas.device;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * ANDROID_ID values shared by many devices (emulators, broken builds), in lower case; Kanas makes
 * its own id instead of using one of them.
 */
public final class AndroidIdBlacklist {
  private AndroidIdBlacklist() {}

  public static final Set<String> blacklist = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
      "9774d56d682e549c", "0123456789abcdef", "0000000000000000", "ffffffffffffffff")));
}
