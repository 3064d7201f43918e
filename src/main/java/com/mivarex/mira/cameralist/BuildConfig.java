package com.mivarex.mira.cameralist;

public final class BuildConfig {
}
