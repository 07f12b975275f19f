package com.github.midatro.core;

public final class R {
}
