package com.mivarex.mira.add;

public final class BuildConfig {
}
