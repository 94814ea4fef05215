package com.sylerex.cabdata;

public final class R {
    private R() {
    }
}
