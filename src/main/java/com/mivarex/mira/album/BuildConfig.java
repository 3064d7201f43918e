package com.mivarex.mira.album;

public final class BuildConfig {
}
