/*
 * Plain enum of four constants named after the kotlinx.coroutines dispatchers, with no behavior.
 */
package com.sylerex.genericlistfragment

enum class DispatcherType{
    IO, MAIN, DEFAULT, UNCONFINED
}
