package com.sylerex.dataholder;

public final class R {
    private R() {
    }
}
