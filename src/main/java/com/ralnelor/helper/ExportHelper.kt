package com.ralnelor.helper

import android.content.Context
import android.net.Uri
import com.ralnelor.db.FmsDataBase
import com.ralnelor.model.ExportTraining
import com.ralnelor.model.TrainingWithExercises
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Object handling exporting trainings as file.
 */
class ExportHelper(var context: Context, private val listener: OnExportListener) {

    /**
     * Interface for handling what happens after exporting.
     */
    interface OnExportListener {
        /**
         * Handle actions after exporting.
         */
        fun onExportFinish()
    }

    /**
     * Saves the training as a file.
     *
     * @param uri The Uri of the file to save.
     * @param trainingId The ID of the training to export.
     */
    fun saveFile(uri: Uri, trainingId: Long) {
        // The database read and the file write both block, so they run on the IO dispatcher. The
        // listener is called on the main thread only after the write has finished.
        CoroutineScope(Dispatchers.IO).launch {
            val training = FmsDataBase.getInstance(context).trainingWithExercisesDao.read(trainingId)
            save(uri, getFileContent(training))
            withContext(Dispatchers.Main) {
                listener.onExportFinish()
            }
        }
    }

    /**
     * Gets the content of the training as file.
     *
     * @param trainingWithExercises The training to export.
     */
    private fun getFileContent(trainingWithExercises: TrainingWithExercises): String {
        // Only the name, the three times and the exercises are written to the file. The training's
        // own id is left out.
        val exportTraining = ExportTraining(trainingWithExercises.training.name, trainingWithExercises.training.durationTime,
            trainingWithExercises.training.exerciseTime, trainingWithExercises.training.restTime, trainingWithExercises.exercises)
        return Gson().toJson(exportTraining)
    }

    /**
     * Saves a string as a file with a given URI.
     *
     * @param uri The URI the file should have.
     * @param content The content as string to save the file.
     */
    private fun save(uri: Uri, content: String) {
        // If the resolver gives back no stream, the !! throws inside the coroutine and
        // onExportFinish is never reached.
        val outputStream = context.contentResolver.openOutputStream(uri)!!
        // Kotlin's toByteArray() encodes as UTF-8, which matches the charset ImportHelper reads
        // with.
        try {
            outputStream.write(content.toByteArray())
        } finally {
            outputStream.close()
        }
    }
}
