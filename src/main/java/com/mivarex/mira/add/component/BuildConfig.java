package com.mivarex.mira.add.component;

public final class BuildConfig {
}
