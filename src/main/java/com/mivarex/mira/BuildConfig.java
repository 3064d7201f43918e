package com.mivarex.mira;

public final class BuildConfig {
}
