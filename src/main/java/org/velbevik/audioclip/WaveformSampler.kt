/*
 * Builds a loudness profile of an audio file, one gain byte per tenth of a second, and caches it
 * as a protobuf file named by the MD5 of a URL. decodeAsync runs decode on the shared
 * single-thread executor. decode returns a complete cached profile if one exists; otherwise it
 * runs decodeInternal, which feeds MediaExtractor samples through a MediaCodec decoder, buffers
 * the PCM and turns it into gains. Callbacks are posted to the main thread, and release() can end
 * a running decode by clearing isDecoding.
 */
package org.velbevik.audioclip

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Environment
import android.util.Log
import com.belnoro.android.base.extension.createFile
import com.belnoro.android.base.extension.loadFile
import com.belnoro.android.base.extension.maxIn
import com.belnoro.android.base.utils.FileUtils
import com.belnoro.android.base.utils.MD5
import com.google.protobuf.ByteString
import org.velbevik.audioclip.proto.WaveformFileOuter.WaveformFileData
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.roundToInt

class WaveformSampler {
    companion object {
        private const val TAG = "WaveformSampler"
        /**
         * MediaCodec takes dequeue timeouts in microseconds, so each wait lasts up to 1 ms.
         */
        private const val TIME_OUT = 1000L
        private const val WAVEFORM = "waveform"
    }

    private var frameGainsIndex: List<Int>? = null
    /**
     * Loop condition of decodeInternal; when release() clears it, the profile comes back without
     * isAllDecoded and is not cached.
     */
    private var isDecoding : Boolean = false
    private var progress: ((Float) -> Unit)? = null
    private var complete: ((waveformFileData : WaveformFileData?) -> Unit)? = null
    /**
     * Bumped by each decodeAsync call; a finished decode delivers its result only if its number is
     * still the latest.
     */
    private var request = 0


    fun release() {
        isDecoding = false
        progress = null
        complete = null
    }

    @JvmOverloads
    fun decodeAsync(srcFilePath: String?,
                    srcUrl: String,
                    progress : (Float) -> Unit = {},
                    complete : (waveformFileData : WaveformFileData?) -> Unit = {}) {
        // Every call overwrites these, so an earlier request that is still running reports
        // progress to the newest callbacks.
        this.progress = progress
        this.complete = complete
        val request = ++this.request
        SAMPLER_THREAD.submit {
            // The executor has a single thread, so queued requests decode one after another.
            val data = decode(srcFilePath, getWaveformFile(srcUrl))
            MAIN_THREAD.post {
                // Runs on the main thread after decode returns; only the latest request delivers
                // its result, and release() afterwards drops both callbacks and clears isDecoding.
                if (request == this.request) {
                    this.complete?.invoke(data)
                    release()
                }
            }
        }
    }

    /**
     * Only a complete profile is written to outFile. An exception is logged, and whatever was last
     * assigned is returned, which may be an incomplete cached profile or null.
     */
    private fun decode(srcFilePath: String?,
                       outFile: File): WaveformFileData? {
        var waveformFileData = null as WaveformFileData?
        try {
            Log.d(TAG, "begin!!! : ${srcFilePath} : ${outFile}")
            waveformFileData = loadWaveformFile(outFile)
            if (waveformFileData == null || waveformFileData.isAllDecoded != true) {
                waveformFileData = decodeInternal(srcFilePath)
                if (waveformFileData != null && waveformFileData.isAllDecoded == true) {
                    saveWaveformFile(waveformFileData, outFile)
                }
            }
            Log.d(TAG, "finish!!! ")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "error!!! ${e} !")
        }
        return waveformFileData
    }

    private fun decodeInternal(srcFilePath: String?):WaveformFileData? {
        // Returning null here makes decode return null even when an incomplete cached profile was
        // loaded.
        if (srcFilePath.isNullOrBlank() || File(srcFilePath).exists() == false) {
            Log.e(TAG, "Can't open src file: ${srcFilePath} !")
            return null
        }

        // 提取媒体文件
        val extractor = MediaExtractor()
        extractor.setDataSource(srcFilePath)
        Log.d(TAG, "MediaExtractor setDataSource: ${srcFilePath}")

        // 查找音频轨道
        var srcFormat = null as MediaFormat?
        var srcCodec = null as MediaCodec?
        for (i in 0 until extractor.trackCount) {
            val format = extractor.getTrackFormat(i)

            // 获取 MIME 类型
            val mime = format.getString(MediaFormat.KEY_MIME)

            // Only the first track whose MIME type starts with audio is decoded.
            if (mime?.startsWith("audio") == true) {
                // 选中该轨道
                extractor.selectTrack(i)

                val name = mime

                // 使用系统解码器
                srcCodec = MediaCodec.createDecoderByType(name)
                srcFormat = format
                srcCodec.configure(format, null, null, 0)
                Log.d(TAG, "Configure decoder, ${format}!")
                break
            }
        }

        if (srcCodec == null || srcFormat == null) {
            Log.e(TAG, "Can't find audio info!")
            extractor.release()
            return null
        }

        // 开始解码
        srcCodec.start()

        val waveformFileData = WaveformFileData.newBuilder().apply {
            // KEY_DURATION is in microseconds, so 3500000 becomes 3.5 seconds.
            setDuration(srcFormat.getLong(MediaFormat.KEY_DURATION) / 1000000.0F)
            setChannels(srcFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT))
            setSampleRate(srcFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE))
            // Counts two bytes per channel for 16-bit PCM output, so stereo gives 4 bytes per
            // sample frame.
            setBytesPerSample(this.channels * 2)
        }

        // Expected sample frames, e.g. 3.5 s at 44100 Hz gives 154350; used for progress, buffer
        // growth and the stop test.
        val durationSample = waveformFileData.duration * waveformFileData.sampleRate

        // 初始化解码输出存储
        var decodedBytes = ByteBuffer.allocate(1 shl 20)
        val frameGains = mutableListOf<Byte>()

        var outputBufIndex = -1
        val outBuffInfo = MediaCodec.BufferInfo()
        var decodeArr = null as ByteArray?
        var dataSize = 0
        var sawInputEOS = false// 输入流结束标志
        var sawOutEOS = false // 输出流结束标志

        // 这些媒体(m4a)的第一个输入流若只有2字节，则跳过该流
        var isf = true

        // 当前读取文件IO字节数
        var totalRead = 0
        isDecoding = true

        // 开始解码
        while (isDecoding) {
            val inputBufIndex = srcCodec.dequeueInputBuffer(TIME_OUT)
            if (!sawInputEOS && inputBufIndex >= 0) {
                val dstBuf = srcCodec.getInputBuffer(inputBufIndex)
                if (dstBuf != null) {
                    val sampleSize = extractor.readSampleData(dstBuf, 0)
                    // Only the first read of an AAC track is checked: a 2-byte sample is skipped
                    // without queuing it, and isf is cleared after any first read.
                    if (isf && (srcFormat.getString(MediaFormat.KEY_MIME) == MediaFormat.MIMETYPE_AUDIO_AAC) && sampleSize == 2) {
                        extractor.advance()
                        totalRead += sampleSize
                    } else if (sampleSize < 0) {
                        // A negative size means no more samples; an empty buffer flagged
                        // END_OF_STREAM tells the decoder to drain.
                        sawInputEOS = true
                        // 告知解码器流编码结束
                        srcCodec.queueInputBuffer(
                            inputBufIndex,
                            0,
                            0,
                            -1,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM
                        )
                        Log.d(TAG, "Input Buffer read finish, ${totalRead}!")
                    } else {
                        srcCodec.queueInputBuffer(
                            inputBufIndex,
                            0,
                            sampleSize,
                            extractor.sampleTime,
                            0
                        )
                        totalRead += sampleSize
                        extractor.advance()
                    }
                    isf = false
                }
            }

            outputBufIndex = srcCodec.dequeueOutputBuffer(outBuffInfo, TIME_OUT)
            if (outputBufIndex >= 0) {
                if (outBuffInfo.size > 0) {
                    // The copy array grows only to the largest chunk seen and is reused for
                    // smaller ones.
                    if (dataSize < outBuffInfo.size) {
                        dataSize = outBuffInfo.size
                        decodeArr = ByteArray(dataSize)
                    }
                    if (decodeArr != null) {
                        val outputBuffer = srcCodec.getOutputBuffer(outputBufIndex)
                        outputBuffer?.get(decodeArr, 0, outBuffInfo.size)
                        outputBuffer?.clear()

                        if (decodedBytes.remaining() < outBuffInfo.size) {
                            var position = decodedBytes.position()
                            // Growth is tried only while at most 50 MiB is buffered; past that,
                            // buffered samples become gains and writing restarts at position 0.
                            if (position <= 50 shl 20) {
                                // Projects total PCM size from bytes per decoded sample so far,
                                // capped at position plus chunk plus 5 MiB. Example: 1 MiB holding
                                // 262144 stereo samples of a 2646000-sample track projects about
                                // 10.1 MiB, so the cap applies.
                                val newCapacity =
                                    ((durationSample
                                        / waveformFileData.numSamples
                                            * position)
                                        .toInt() + outBuffInfo.size)
                                        .let {
                                            val more = it - position
                                            if (more > (outBuffInfo.size + (5 shl 20))) {
                                                position + (outBuffInfo.size + (5 shl 20))
                                            } else it
                                        }
                                var succ = true
                                try {
                                    val newArray =
                                        ByteBuffer.allocate(newCapacity)
                                    // Rewinding makes put copy from index 0, and restoring the
                                    // saved position appends the next chunk after the existing
                                    // data.
                                    decodedBytes.rewind()
                                    newArray.put(decodedBytes)
                                    decodedBytes = newArray
                                    decodedBytes.position(position)
                                } catch (e: OutOfMemoryError) {
                                    succ = false
                                }

                                if (succ) {
                                    Log.d(TAG, "Resize byteBuffer, ${position}!")
                                } else {
                                    Log.e(TAG, "OutOfMemoryError, and genFrameGains, ${position}!")
                                    // If the larger buffer cannot be allocated, the buffered
                                    // samples are turned into gains and the buffer is cleared.
                                    genFrameGains(
                                        waveformFileData,
                                        frameGains,
                                        decodedBytes
                                    )
                                }
                            } else {
                                Log.d(TAG, "50MB, Too big!!! genFrameGains, ${position}!")
                                genFrameGains(
                                    waveformFileData,
                                    frameGains,
                                    decodedBytes
                                )
                            }
                        }

                        decodedBytes.put(decodeArr, 0, outBuffInfo.size)
                        // Counts sample frames, e.g. a 4096-byte stereo chunk adds 1024.
                        waveformFileData.setNumSamples(waveformFileData.numSamples + outBuffInfo.size / waveformFileData.bytesPerSample)
                    }
                    srcCodec.releaseOutputBuffer(outputBufIndex, false)
                }
            }

            // One update per loop iteration; the fraction is computed when the post runs on the
            // main thread.
            if (durationSample > 0) {
                MAIN_THREAD.post {
                    progress?.invoke(waveformFileData.numSamples / durationSample)
                }
            }

            // Stops at the END_OF_STREAM flag or once the expected sample count is reached; flags
            // keep the last dequeued buffer's value.
            if (outBuffInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
                || waveformFileData.numSamples >= durationSample) {
                sawOutEOS = true
                Log.d(TAG, "Output Buffer decoded finish, ${waveformFileData.numSamples}! samples")
                break
            }
        }

        extractor.release()

        srcCodec.stop()
        srcCodec.release()

        // Only a loop that ended on its own, not one stopped via isDecoding, converts the
        // remaining samples and marks the profile complete.
        if (sawOutEOS) {
            genFrameGains(waveformFileData, frameGains, decodedBytes)

            waveformFileData
                .setFrameGains(ByteString.copyFrom(frameGains.toByteArray()))
                .setIsAllDecoded(true)

            MAIN_THREAD.post {
                progress?.invoke(1.0F)
            }
        }

        // 复原
        progress = null

        return waveformFileData.build()
    }

    // Turn each 1/10 s frame of decoded PCM16 data into a gain byte (dB of the frame's middle sample).
    private fun genFrameGains(
        wff: WaveformFileData.Builder,
        frameGains: MutableList<Byte>,
        decodedBytes: ByteBuffer
    ) {
        decodedBytes.rewind()
        // Sets the byte order that the short view below uses to read each pair of bytes as a
        // 16-bit sample.
        decodedBytes.order(ByteOrder.LITTLE_ENDIAN)
        // Ten frames per second: 44100 Hz gives 4410 sample frames per frame, which is 8820
        // interleaved shorts in stereo.
        val samplesPerFrame = wff.sampleRate / 10
        // Counts frames over all samples decoded so far, e.g. 154350 / 4410 gives 35.
        val numFrames =
            (wff.numSamples.toFloat() / samplesPerFrame.toFloat()).roundToInt()
        val buffer2 = decodedBytes.asShortBuffer()
        val samplesPerFramen = samplesPerFrame * wff.channels
        // Resumes at the frame count of the previous flush, so each call appends gains only for
        // newly buffered samples, read from the buffer start.
        for (i in wff.numFrames until numFrames) {
            var maxGain = 0
            for (j in 0 until samplesPerFramen) {
                if (buffer2.remaining() > 0) {
                    val smpValue = Math.abs(buffer2.get().toInt())
                    // Only the middle value of each frame is kept; the other values are read just
                    // to advance the view.
                    if (j == samplesPerFramen / 2) {
                        maxGain = smpValue
                    }
                }
            }
            // 20·log10 of the amplitude: 1000 gives 60 and 32767 gives 90; a middle value of 0
            // records 0.
            if (maxGain > 0) {
                frameGains.add(
                    Math.abs(20 * Math.log10(maxGain.toDouble())).toInt().toByte()
                )
            } else {
                frameGains.add(0.toByte())
            }
        }

        buffer2.clear() // 移动了 position，复原

        wff.setNumFrames(numFrames)

        // Sets position to 0 and the limit to capacity, so later chunks overwrite the buffer from
        // the start.
        decodedBytes.clear()

        Log.d(
            TAG,
            "frame gain2:" + wff.numSamples + ":" + wff.numFrames + "!"
        )
    }

    /**
     * Keeps one maxIn value per group of scale frames and drops a shorter remainder, e.g. 35
     * frames at scale 4 give 8 values. If scale is 1 or less, or there are fewer frames than
     * scale, the stored bytes come back unchanged.
     */
    fun getFrameGains(wff: WaveformFileData, scale: Int):ByteArray {
        val bytes = wff.frameGains.toByteArray()
        if (wff.frameGains != null && scale > 1 && wff.numFrames >= scale) {
            val newLen = wff.numFrames / scale
            val gains = ByteArray(newLen)
            for(i in 0 until newLen) {
                val st = i * scale
                val ed = st + scale

                gains[i] = bytes.maxIn(st, ed)
            }
            return gains
        } else {
            return bytes
        }
    }

    // 等分
    private fun buildDividedPosition(max: Int): List<Int> {
        // Orders indices from 0 to max - 1 coarse to fine: both ends, then each level of
        // midpoints, each level ordered by a recursive call on its size. Example: max 5 gives 0,
        // 4, 2, 1, 3; max 1 gives 0 twice.
        val positions = arrayListOf<Int>(0, max - 1)

        var needDivide = arrayListOf<Int>(0, max - 1)

        // 找到需要再次拆分的分组
        while (true) {
            val divided = divide(needDivide)
            val newPositions = divided.second
            if (newPositions.size == 0) return positions
            val index = buildDividedPosition(newPositions.size)
            for (i in 0 until newPositions.size) {
                positions.add(newPositions[index[i]])
            }
            needDivide = divided.first
        }
    }

    // 返回 (拆分后的全部位置, 新增的中点)
    private fun divide(positions: List<Int>): Pair<ArrayList<Int>, ArrayList<Int>> {
        val needDivide = arrayListOf<Int>()
        val newPositions = arrayListOf<Int>()
        // A neighbour pair more than 1 apart gets the floor of half its gap as a midpoint, so 0
        // and 4 get 2 and 2 and 3 get none.
        for (i in 0 until positions.size - 1) {
            val s = positions[i]
            val e = positions[i + 1]
            newPositions.add(positions[i])
            if (e - s > 1) {
                val m = s + Math.floor(((e - s) / 2).toDouble()).toInt()
                newPositions.add(m)
                needDivide.add(m)
            }
        }
        newPositions.add(positions[positions.size - 1])

        return Pair(newPositions, needDivide)
    }

    private fun saveWaveformFile(
        wff: WaveformFileData,
        outFile: File
    ) {
        // If the file cannot be created, nothing is cached and the next decode does the work
        // again.
        if (!outFile.createFile()) {
            Log.d(TAG, "Can't create out file: ${outFile.name} !")
            return
        }
        // 存储到本地
        outFile.outputStream().use { wff.writeTo(it) }
    }

    private fun loadWaveformFile(outFile: File): WaveformFileData? {
        val waveformFileData = loadWaveformFile2(outFile)
        if (waveformFileData != null) {
            Log.d(TAG, "本地加载成功: ${outFile.name} !")
        } else {
            Log.d(TAG, "本地加载失败: ${outFile.name} !")
        }
        return waveformFileData
    }

    private fun loadWaveformFile2(file: File): WaveformFileData? {
        // A missing or empty file counts as no cache.
        if (file.exists() == false || file.length() <= 0) return null

        val waveformParse = WaveformFileData.parser()

        return file.loadFile(waveformParse)
    }

    /**
     * The file name depends only on srcUrl: its MD5 plus .waveform, inside the directory
     * FileUtils.getDefaultDir returns for Documents/waveform.
     */
    fun getWaveformFile(srcUrl: String): File {
        return File(
        FileUtils.getDefaultDir(
            "${Environment.DIRECTORY_DOCUMENTS}${File.separator}${WAVEFORM}").absolutePath, "${File.separator}${MD5.md5Encode(srcUrl)}.waveform")
    }
}
