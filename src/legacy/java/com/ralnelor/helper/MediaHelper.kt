/*
 * Plays workout audio cues, which are spoken text through TextToSpeech and three preloaded beep
 * clips, and lowers other music around them through transient audio focus. The public methods
 * playCounterDown, playStartRest and playProgressTime check PreferencesUtil switches to decide
 * whether to announce and whether by voice or beep. Each path ends in playVoice or a beep method,
 * which request focus before sounding and usually abandon it when the sound completes. The speech
 * engine starts asynchronously, and forceResumeMusic cuts off every cue and releases focus.
 */
package com.ralnelor.helper

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.ralnelor.R
import com.ralnelor.lib.model.Exercise
import com.ralnelor.lib.util.TimerUtil
import com.ralnelor.util.PreferencesUtil
import java.util.Locale

class MediaHelper(private val context: Context) {
    private val preferences: PreferencesUtil = PreferencesUtil(context)
    private val playerCounterDownBeep: MediaPlayer
    private val playerStartBeep: MediaPlayer
    private val playerRestBeep: MediaPlayer
    /**
     * lateinit is needed because the init callback below refers to tts inside the expression that
     * assigns it.
     */
    private lateinit var tts: TextToSpeech
    private val audioManager: AudioManager

    init {
        // The callback runs once the engine is bound, so language, pitch and rate are applied only
        // then; on ERROR the engine keeps its defaults.
        tts = TextToSpeech(context) { status ->
            if (status != TextToSpeech.ERROR) {
                tts.language = Locale.getDefault()
                tts.setPitch(0.8f)
                tts.setSpeechRate(0.9f)
            }
        }
        // MediaPlayer.create hands back an already prepared player, so the beep methods can call
        // start() directly.
        playerCounterDownBeep = getMediaPlayer(R.raw.beep_counterdown)
        playerStartBeep = getMediaPlayer(R.raw.beep_start)
        playerRestBeep = getMediaPlayer(R.raw.beep_rest)

        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    fun playCounterDown(number: Int?) {
        if (preferences.counterDownOn()) {
            // 1: voice, 2: beep
            when (preferences.counterDownSound) {
                // Pausing on 3 and resuming on 1 keeps music lowered across a whole 3-2-1 count,
                // while 2 touches neither; a null number is spoken as an empty string.
                1 -> playVoice(
                    number?.toString() ?: "",
                    number == 3,
                    number == 1
                )

                2 -> playCounterDownBeep()
            }
        }
    }

    // state 0 and 1 announce a start, 2 a rest followed by the next exercise, 3 the end of training
    fun playStartRest(state: Int, exerciseNumber: Int, exercises: ArrayList<Exercise>) {
        // The end-of-training announcement ignores the startRestOn switch and is always spoken.
        if (state == 3) {
            playTrainingTime()
        } else {
            if (preferences.startRestOn()) {
                when (preferences.startRestSound) {
                    1 -> {
                        val sentence =
                            if (state == 0
                                || state == 1
                            )
                                context.getString(R.string.start)
                            else
                                context.getString(R.string.rest)
                        playVoice(sentence)

                        // All utterances use QUEUE_ADD, so the exercise number and name are spoken
                        // after "rest" and not over it.
                        if (state == 2) {
                            playExerciseInfo(exerciseNumber, exercises)
                        }
                    }

                    2 -> if (state == 0
                        || state == 1
                    ) {
                        playStartBeep()
                    } else {
                        // In beep mode the exercise info waits until the rest beep has finished;
                        // see playRestBeep.
                        playRestBeep(exerciseNumber, exercises)
                    }
                }
            } else if (state == 2) {
                playExerciseInfo(exerciseNumber, exercises)
            }
        }
    }

    /**
     * Announces the rest word, a congratulation and the stored minutes, choosing singular only for
     * exactly 1, e.g. "... 1 minute" against "... 5 minutes".
     */
    private fun playTrainingTime() {
        val trainingMinutes = preferences.trainingTime
        var sentence = context.getString(R.string.rest) + ". "
        sentence += context.getString(R.string.training_congratulations)
        sentence += " "
        sentence += trainingMinutes
        sentence += " "
        if (trainingMinutes == 1) {
            sentence += context.getString(R.string.minute)
        } else {
            sentence += context.getString(R.string.minutes)
        }
        playVoice(sentence)
    }

    private fun playVoice(
        sentence: String,
        pauseMusic: Boolean = true,
        resumeMusic: Boolean = true
    ) {
        // Each call replaces the engine's single listener, and all utterances share one id, so the
        // flags from the latest call govern onStart and onDone for everything still queued.
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {

            override fun onStart(utteranceId: String) {
                if (pauseMusic) {
                    pauseMusic()
                }
            }

            override fun onDone(utteranceId: String?) {
                if (resumeMusic) {
                    resumeMusic()
                }
            }

            override fun onError(utteranceId: String?) {
                // Nothing to do for now
            }

            override fun onStop(utteranceId: String?, interrupted: Boolean) {
                // Nothing to do for now
            }
        })

        // An utterance id must be set for the progress listener to be called; speech goes to the
        // music stream at full volume "1".
        val params = HashMap<String, String>()
        params[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = "MessageId"
        params[TextToSpeech.Engine.KEY_PARAM_STREAM] = AudioManager.STREAM_MUSIC.toString()
        params[TextToSpeech.Engine.KEY_PARAM_VOLUME] = "1"
        tts.speak(
            sentence,
            TextToSpeech.QUEUE_ADD, params
        )
    }

    // Beep Actions
    private fun playCounterDownBeep() {
        // Focus is released here only when start/rest cues are off; otherwise the following
        // start/rest cue is left to release it.
        playerCounterDownBeep.setOnCompletionListener {
            if (!preferences.startRestOn()) {
                resumeMusic()
            }
        }
        pauseMusic()
        playerCounterDownBeep.start()
    }

    // Beep Actions
    private fun playRestBeep(exerciseNumber: Int, exercises: ArrayList<Exercise>) {
        // Focus is abandoned first and then requested again by playVoice for the exercise info.
        playerRestBeep.setOnCompletionListener {
            resumeMusic()
            playExerciseInfo(exerciseNumber, exercises)
        }
        pauseMusic()
        playerRestBeep.start()
    }

    // Beep Actions
    private fun playStartBeep() {
        playerStartBeep.setOnCompletionListener {
            resumeMusic()
        }
        pauseMusic()
        playerStartBeep.start()
    }

    /**
     * totalTime is treated as seconds; speech happens at whole minutes that are multiples of
     * progressTime, e.g. progressTime 5 and totalTime 600 gives minute 10, and 10 % 5 == 0, so it
     * is announced, while totalTime 0 is skipped.
     */
    fun playProgressTime(totalTime: Long) {
        if (preferences.progressOn()) {
            val progressTimeToSpeak = preferences.progressTime()
            val second = TimerUtil.getSecond(totalTime)
            if (totalTime > 0
                && second == 0L
                && (totalTime / 60) % progressTimeToSpeak == 0L
            ) {
                val hours = TimerUtil.getHour(totalTime)
                val minutes = TimerUtil.getMinute(totalTime)

                val sb = StringBuilder()
                sb.append(context.getString(R.string.time))
                sb.append(" ")
                sb.append(" ")

                // hasHours decides whether "and" joins the minutes, e.g. 1 hour 5 minutes reads
                // "time  1 hour and 5 minutes", and with 0 minutes only the hours part is spoken.
                var hasHours = false
                if (hours == 1L) {
                    hasHours = true
                    sb.append(hours)
                    sb.append(" ")
                    sb.append(context.getString(R.string.hour))
                    sb.append(" ")
                }
                if (hours > 1) {
                    hasHours = true
                    sb.append(hours)
                    sb.append(" ")
                    sb.append(context.getString(R.string.hours))
                    sb.append(" ")
                }
                if (minutes == 1L) {
                    if (hasHours) {
                        sb.append(context.getString(R.string.and))
                        sb.append(" ")
                    }
                    sb.append(minutes)
                    sb.append(" ")
                    sb.append(context.getString(R.string.minute))
                }
                if (minutes > 1) {
                    if (hasHours) {
                        sb.append(context.getString(R.string.and))
                        sb.append(" ")
                    }
                    sb.append(minutes)
                    sb.append(" ")
                    sb.append(context.getString(R.string.minutes))
                }
                playVoice(sb.toString())
            }
        }
    }

    /**
     * The singular word is used only when exerciseNumber is exactly 1.
     */
    private fun getExerciseSentence(exerciseNumber: Int): String {
        return if (exerciseNumber == 1) {
            (exerciseNumber.toString() + " "
                    + context.getString(R.string.exercise))
        } else exerciseNumber.toString() + " " +
                context.getString(R.string.exercises)
    }

    private fun playExerciseInfo(exerciseNumber: Int, exercises: ArrayList<Exercise>) {
        playExerciseNumber(exerciseNumber)
        playExerciseName(exerciseNumber, exercises)
    }

    private fun playExerciseNumber(exerciseNumber: Int) {
        if (preferences.exerciseNumberOn()) {
            playVoice(getExerciseSentence(exerciseNumber))
        }
    }

    private fun playExerciseName(exerciseNumber: Int, exercises: ArrayList<Exercise>) {
        if (preferences.exerciseNameOn() && exercises.isNotEmpty()) {
            // The modulo wraps past the end: with 3 exercises, number 2 names index 2 and number 3
            // names index 0; the isNotEmpty check keeps the size from being zero.
            val index = exerciseNumber % exercises.size
            playVoice(String.format(context.getString(R.string.next), exercises[index].name))
        }
    }

    private fun getMediaPlayer(rawId: Int): MediaPlayer {
        return MediaPlayer.create(context, rawId)
    }

    /**
     * A null listener is passed, so focus loss is never reported back; other audio may duck or
     * pause until abandonAudioFocus(null) is called.
     */
    private fun pauseMusic() {
        audioManager.requestAudioFocus(
            null,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
        )
    }

    /**
     * Stops any beep, preparing it again for its next start, and clears the speech queue before
     * releasing focus.
     */
    fun forceResumeMusic() {
        // A stopped MediaPlayer must be prepared again before start() works, so each interrupted
        // beep is re-prepared for its next use.
        if (playerCounterDownBeep.isPlaying) {
            playerCounterDownBeep.stop()
            playerCounterDownBeep.prepare()
        }
        if (playerStartBeep.isPlaying) {
            playerStartBeep.stop()
            playerStartBeep.prepare()
        }
        if (playerRestBeep.isPlaying) {
            playerRestBeep.stop()
            playerRestBeep.prepare()
        }
        // stop() drops the current utterance and everything queued behind it.
        tts.stop()
        resumeMusic()
    }

    fun resumeMusic() {
        audioManager.abandonAudioFocus(null)
    }
}
