/*
 * Turns the timer's per-second state into audio cues: spoken or beeped countdowns, start and rest
 * signals, the next exercise's number and name, periodic elapsed-time reports and a completion
 * message. A caller feeds each tick into playInfo, which plays nothing unless the device has audio
 * output. The private play methods then choose voice or beep from PreferencesMedia. Speech goes
 * through one TextToSpeech engine and beeps through three preloaded MediaPlayers; both duck other
 * audio by requesting transient focus in pauseMusic and give it back in resumeMusic.
 * forceResumeMusic tears all of this down and ends the helper's use for sound.
 */
package com.ralnelor.lib.helper

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener

import com.ralnelor.lib.R
import com.ralnelor.lib.model.CounterStatus
import com.ralnelor.lib.util.PreferencesMedia

import java.util.HashMap
import java.util.Locale

class MediaHelper(
    private val preferences: PreferencesMedia,
    private val context: Context
) : TextToSpeech.OnInitListener {

    private var tts: TextToSpeech? = null
    /**
     * Multiplier for the next elapsed-time report: a report is due once the counter reaches
     * progressTime() minutes times this value; reset to 1 on a run's first tick.
     */
    private var lastProgress: Int = 1

    /**
     * Players are created once at construction and reused; each play only swaps the completion
     * listener and starts again.
     */
    private val playerCounterDownBeep = getMediaPlayer(R.raw.beep_counterdown)
    private val playerStartBeep = getMediaPlayer(R.raw.beep_start)
    private val playerRestBeep = getMediaPlayer(R.raw.beep_rest)

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    init {
        // Passing this as the listener makes onInit run once the engine has finished initialising.
        tts = TextToSpeech(context, this)
        lastProgress = 1
    }

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            tts?.apply {
                language = Locale.getDefault()
                setPitch(1f)
                setSpeechRate(1f)
            }
        } else {
            // Dropping the engine turns every later playVoice into a no-op, because all speech
            // goes through tts?.apply.
            tts = null
        }
    }

    fun playInfo(
        status: CounterStatus,
        counterDown: Int,
        counter: Long,
        exerciseName: String?,
        exerciseNumber: Int
    ) {
        if (hasSpeaker()) {
            // counter is 1 only on the first tick of a run, so progress reports restart from the
            // first interval.
            if (counter == 1L) lastProgress = 1
            playCounterDown(status, counterDown)
            playStart(status, counterDown)
            // Number and name are joined into one utterance because playVoice uses QUEUE_FLUSH and
            // a second call would cut the first off; both appear only at the end of an exercise,
            // the moment playRest targets, so an announcement replaces the rest cue.
            val exerciseSound = playExerciseNumber(status, counterDown, exerciseNumber)
            val exerciseNameSound = playExerciseName(status, counterDown, exerciseName)
            if (exerciseSound == null && exerciseNameSound == null) playRest(status, counterDown)
            else playVoice("${exerciseSound ?: ""}:\n${exerciseNameSound ?: ""}")
            playTrainingProgress(counter, status, counterDown)
        }
    }

    fun playTrainingComplete() {
        if (hasSpeaker()) {
            val sentence = context.getString(R.string.training_complete_congratulations)
            playVoice(sentence)
        }
    }

    /**
     * Stops every sound, releases the players and shuts the speech engine down, then gives audio
     * focus back.
     */
    fun forceResumeMusic() {
        if (playerCounterDownBeep.isPlaying) playerCounterDownBeep.stop()
        if (playerStartBeep.isPlaying) playerStartBeep.stop()
        if (playerRestBeep.isPlaying) playerRestBeep.stop()
        playerCounterDownBeep.release()
        playerStartBeep.release()
        playerRestBeep.release()
        // Released players cannot be started again, so no beep may be played through this instance
        // after this call.
        tts?.stop()
        tts?.shutdown()
        resumeMusic()
    }

    fun resumeMusic() {
        audioManager.abandonAudioFocus(null)
    }

    private fun playCounterDown(status: CounterStatus, counterDown: Int) {
        // Only EXERCISE and REST phases, and only while 3, 2 or 1 seconds remain.
        if (status != CounterStatus.START && counterDown in 1..3 && preferences.counterDownOn())
            when (preferences.getCounterDownSound()) {
                // Voice pauses music on 3 and resumes it on 1, so other audio stays ducked across
                // the whole spoken countdown instead of bouncing every second.
                PreferencesMedia.SOUND_VOICE -> playVoice(counterDown.toString(), pauseMusic = counterDown == 3, resumeMusic = counterDown == 1)
                PreferencesMedia.SOUND_BEEP -> playCounterDownBeep()
            }
    }

    private fun playStart(status: CounterStatus, counterDown: Int) {
        // A zero countdown in START or REST means an exercise begins on the next tick.
        if (counterDown == 0 && (status == CounterStatus.START || status == CounterStatus.REST)
            && preferences.startRestOn()
        ) playStart()
    }

    private fun playRest(status: CounterStatus, counterDown: Int) {
        // Zero left in an exercise means rest begins on the next tick.
        if (counterDown == 0 && status == CounterStatus.EXERCISE && preferences.startRestOn())
            playRest()
    }

    // Announces the elapsed training time every progressTime() minutes
    private fun playTrainingProgress(
        counter: Long,
        status: CounterStatus,
        counterDown: Int
    ) {
        // Checked only while at least 9 seconds of an exercise remain, so reports never overlap
        // the countdown and end-of-phase cues.
        if (counterDown >= 9 && status == CounterStatus.EXERCISE && preferences.progressOn()) {
            val time = preferences.progressTime() * 60
            // Integer division turns positive once counter reaches time * lastProgress; with
            // progressTime 5, time is 300 and reports fall at counter 300, 600, 900 and so on,
            // each bumping lastProgress.
            if (counter / (time * lastProgress) > 0) {
                lastProgress++
                val hours = counter / 3600
                val minutes = (counter % 3600) / 60

                val message = StringBuilder()
                val prefix = context.getString(R.string.time) + ":"
                message.append(prefix)
                var isHour = false
                if (hours == 1L) {
                    message.append(context.getString(R.string.format_hour) + " ")
                    isHour = true
                } else if (hours > 1L) {
                    message.append(
                        String.format(
                            context.getString(R.string.format_hours),
                            "$hours"
                        ) + " "
                    )
                    isHour = true
                }
                // Zero minutes adds nothing, so an exact hour ends after the hour phrase.
                if (minutes == 1L) {
                    if (isHour) {
                        message.append(context.getString(R.string.and) + " ")
                    }
                    message.append(context.getString(R.string.format_minute))
                } else if (minutes > 1L) {
                    if (isHour) {
                        message.append(context.getString(R.string.and) + " ")
                    }
                    message.append(String.format(context.getString(R.string.format_minutes), "$minutes"))
                }
                playVoice(message.toString())
            }
        }
    }

    private fun playExerciseNumber(
        status: CounterStatus,
        counterDown: Int,
        exercise: Int
    ): String? {
        // exercise is the 1-based number passed by the caller; zero or less yields no sentence.
        return if (counterDown == 0 && exercise > 0 && status == CounterStatus.EXERCISE && preferences.exerciseNumberOn())
            getExerciseSentence(exercise)
        else null
    }

    private fun playExerciseName(
        status: CounterStatus,
        counterDown: Int,
        exerciseName: String?
    ): String? {
        return if (counterDown == 0 && status == CounterStatus.EXERCISE && preferences.exerciseNameOn() && exerciseName != null)
            String.format(context.getString(R.string.next), exerciseName)
        else null
    }

    private fun playStart() {
        when (preferences.getStartRestSound()) {
            PreferencesMedia.SOUND_VOICE -> playVoice(context.getString(R.string.start))
            PreferencesMedia.SOUND_BEEP -> playStartBeep()
        }
    }

    private fun playRest() {
        when (preferences.getStartRestSound()) {
            PreferencesMedia.SOUND_VOICE -> playVoice(context.getString(R.string.rest))
            PreferencesMedia.SOUND_BEEP -> playRestBeep()
        }
    }

    @Suppress("DEPRECATION")
    private fun playVoice(
        sentence: String,
        pauseMusic: Boolean = true,
        resumeMusic: Boolean = true
    ) {
        tts?.apply {
            // The listener is replaced on every call, so the pause and resume flags of the latest
            // sentence decide what happens to music.
            setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String) {
                    if (pauseMusic) pauseMusic()
                }

                override fun onDone(utteranceId: String?) {
                    if (resumeMusic) resumeMusic()
                }

                override fun onError(utteranceId: String?) {}
                override fun onStop(utteranceId: String?, interrupted: Boolean) {}
            })
            // QUEUE_FLUSH drops any speech still playing or queued; the fixed utterance id means
            // callbacks cannot tell sentences apart, and output goes to the music stream at full
            // volume.
            speak(
                sentence,
                TextToSpeech.QUEUE_FLUSH,
                HashMap<String, String>().apply {
                    put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId")
                    put(TextToSpeech.Engine.KEY_PARAM_STREAM, "${AudioManager.STREAM_MUSIC}")
                    put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "1")
                }
            )
        }
    }

    private fun playCounterDownBeep() {
        // Music resumes after the countdown beep only when no start or rest cue follows, since
        // those cues resume it themselves.
        playerCounterDownBeep.setOnCompletionListener { if (!preferences.startRestOn()) resumeMusic() }
        pauseMusic()
        playerCounterDownBeep.start()
    }

    private fun playStartBeep() {
        playerStartBeep.setOnCompletionListener { resumeMusic() }
        pauseMusic()
        playerStartBeep.start()
    }

    private fun playRestBeep() {
        playerRestBeep.setOnCompletionListener { resumeMusic() }
        pauseMusic()
        playerRestBeep.start()
    }

    private fun getExerciseSentence(exerciseNumber: Int): String {
        // Picks singular or plural: 1 gives "1 " plus R.string.exercise, 4 gives "4 " plus
        // R.string.exercises.
        return if (exerciseNumber == 1) "$exerciseNumber ${context.getString(R.string.exercise)}"
        else "$exerciseNumber ${context.getString(R.string.exercises)}"
    }

    private fun getMediaPlayer(resourceId: Int): MediaPlayer {
        return MediaPlayer.create(context, resourceId)
    }

    @Suppress("DEPRECATION")
    internal fun pauseMusic() {
        // Transient focus with ducking lets other players lower their volume while a cue plays,
        // until resumeMusic abandons focus.
        audioManager.requestAudioFocus(
            null,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
        )
    }

    /**
     * playInfo and playTrainingComplete check this first, so devices without audio output make no
     * sound calls.
     */
    private fun hasSpeaker() =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT)
}
