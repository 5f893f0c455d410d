package com.ralnelor.helper

import android.content.Context
import android.net.Uri
import com.ralnelor.db.FmsDataBase
import com.ralnelor.model.ExportTraining
import com.ralnelor.model.Training
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.io.IOUtils

/**
 * Object handling importing trainings.
 */
class ImportHelper(var context: Context, private val listener: OnImportListener) {

    /**
     * Interface for handling what happens after importing.
     */
    interface OnImportListener {
        /**
         * Handle actions after importing.
         */
        fun onImportFinish()
    }

    /**
     * Reads the training from a file and saves it with its exercises in the database.
     *
     * @param path The Uri of the file.
     */
    fun save(path: Uri) {
        // The file read and the inserts run on the IO dispatcher. The listener is called on the
        // main thread only after every exercise has been inserted.
        CoroutineScope(Dispatchers.IO).launch {
            // A file that cannot be read or parsed imports nothing.
            val training = runCatching { Gson().fromJson(read(path), ExportTraining::class.java) }
                .getOrNull() ?: return@launch
            // The export field names differ from the entity's: time becomes durationTime,
            // exerciseDuration becomes exerciseTime, and restDuration becomes restTime.
            var trainingToInsert = Training(durationTime = training.time, name = training.name, exerciseTime = training.exerciseDuration,
                restTime = training.restDuration)
            val database = FmsDataBase.getInstance(context)
            // The id returned by the insert is what links the imported exercises to this new
            // training.
            val trainingID = database.trainingDao.insert(trainingToInsert)
            for (exercise in training.exercises) {
                // The id is reset to 0 and trainingId is replaced, so no ids from the exported
                // file are carried over.
                database.exerciseDao.insertWithPosition(exercise.copy(id = 0, trainingId = trainingID))
            }
            withContext(Dispatchers.Main) {
                listener.onImportFinish()
            }
        }
    }

    /**
     * Reads the content of the file, or returns an empty string on failure.
     *
     * @param uri The Uri of the file.
     */
    private fun read(uri: Uri): String =
        try {
            // Any exception here is swallowed and an empty string is returned instead.
            val inputStream = context.contentResolver.openInputStream(uri)
            inputStream.use { IOUtils.toString(it, Charsets.UTF_8) }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
}
