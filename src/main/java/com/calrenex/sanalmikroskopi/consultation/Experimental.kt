/*
 * Fans a list of numbers out over a channel to several consumer coroutines and records one job per
 * number in a shared map. testCoroutines starts a producer that sends 0 through 10, then five
 * consumers on that one channel, so each number reaches exactly one consumer. The two suspend
 * helpers each receive a single item from a given channel and log it.
 */
package com.calrenex.sanalmikroskopi.consultation

import com.calrenex.sanalmikroskopi.consultation.presentation.caseInfo.CaseInfo
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.LogHelper
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce

class Experimental {
    val sendFileChannel = Channel<CaseInfo>()
    val sendFileResultChannel = Channel<Int>()

    /**
     * Written by all five consumers at once, so it needs a concurrent map; it is keyed by the
     * received number.
     */
    val map: MutableMap<Int, Job> = ConcurrentHashMap<Int, Job>()

    // deneysel corx kodları
    fun testCoroutines() {
        GlobalScope.launch(Dispatchers.Default) {
            val channel = sendNumbers((0..10).toList())
            // All five read the same channel; they share the eleven numbers rather than each
            // getting every one.
            repeat(5) {
                launchProcessor(channel)
            }
            // Runs as soon as the consumers are launched, without waiting for them to finish.
            LogHelper.d("corx finish", "fn")
        }
    }

    fun CoroutineScope.sendNumbers(numbers: List<Int>): ReceiveChannel<Int> =
        produce {
            numbers.forEach {
                send(it)
            }
            // Closing lets the consumers' for loops end once the remaining numbers are drained.
            close()
            println("closed")
        }

    fun CoroutineScope.launchProcessor(channel: ReceiveChannel<Int>): Job = launch {
        for (id in channel) {
            val job = launch {
            }

            map[id] = job
        }
    }

    private suspend fun sendFile(coroutineId: Int, sendChannel: ReceiveChannel<CaseInfo>) {
        val ci = sendChannel.receive()
        val r = Random().nextInt(2000).toLong()
        LogHelper.d("channelx coroutineId: ", coroutineId.toString())
        // Waits ten seconds between the two log lines.
        delay(10000)
        LogHelper.d("channelx id: ", ci.caseId)
    }

    private suspend fun fileSendChecker(sendFileResultChannel: ReceiveChannel<Int>) {
        // Suspends until one result arrives and handles only that one.
        val idx = sendFileResultChannel.receive()
        LogHelper.d("channelx", idx.toString())
    }
}
