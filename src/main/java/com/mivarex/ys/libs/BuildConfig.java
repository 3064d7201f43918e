package com.mivarex.ys.libs;

public final class BuildConfig {
}
