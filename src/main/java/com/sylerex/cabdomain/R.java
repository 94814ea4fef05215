package com.sylerex.cabdomain;

public final class R {
    private R() {
    }
}
