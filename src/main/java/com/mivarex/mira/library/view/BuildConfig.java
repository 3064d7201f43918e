package com.mivarex.mira.library.view;

public final class BuildConfig {
}
