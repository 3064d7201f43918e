package com.mivarex.mira.account;

public final class BuildConfig {
}
