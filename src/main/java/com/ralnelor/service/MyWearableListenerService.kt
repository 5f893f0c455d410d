/*
 * Answers requests from a paired wearable, chosen by message path: "/training/id" replies with one
 * stored training and the names of its checked exercises, "/training/all" replies with the id and
 * name of every stored training, and "/training/finish" records the start and finish the wearable
 * reports in Google Fit. Replies are Gson JSON sent back on the same path the request came in on,
 * through WearableCommunicationUtil. Paths other than these three are ignored.
 */
package com.ralnelor.service

import com.ralnelor.db.FmsDataBase
import com.ralnelor.helper.GoogleFitHelper
import com.ralnelor.lib.dto.TrainingDto
import com.ralnelor.lib.dto.TrainingsListDto
import com.ralnelor.util.WearableCommunicationUtil
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import com.google.gson.Gson

class MyWearableListenerService : WearableListenerService() {

    override fun onMessageReceived(messageEvent: MessageEvent) {
        super.onMessageReceived(messageEvent)
        when (messageEvent.path) {
            "/training/id" -> handleTraining(messageEvent)
            "/training/all" -> handleTrainings()
            "/training/finish" -> handleTrainingFinished(messageEvent)
        }
    }

    private fun handleTrainings() {
        val dto = TrainingsListDto()
        FmsDataBase.getInstance(this).trainingDao.readAllValues().forEach {
            dto.trainings += TrainingDto(
                it.id,
                it.name
            )
        }
        val wearableCommunicationUtil = WearableCommunicationUtil(this)
        val trainingsJson = Gson().toJson(dto)
        wearableCommunicationUtil.sendMessage("/training/all", trainingsJson)
    }

    private fun handleTraining(messageEvent: MessageEvent) {
        // The payload is the training id as decimal text; a non-numeric payload makes toLong throw
        // before any reply is sent.
        val trainingId = String(messageEvent.data)
        val training = FmsDataBase.getInstance(this).trainingDao.read(trainingId.toLong())
        val exercises = arrayListOf<String>()
        FmsDataBase.getInstance(this).exerciseDao
            .readCheckedValues(trainingId.toLong()).forEach {
                exercises += it.name
            }
        val wearableCommunicationUtil = WearableCommunicationUtil(this)
        val trainingJson = Gson().toJson(
            TrainingDto(
                training.id,
                training.name,
                training.durationTime,
                training.exerciseTime,
                training.restTime,
                exercises
            )
        )
        wearableCommunicationUtil.sendMessage("/training/id", trainingJson)
    }

    private fun handleTrainingFinished(messageEvent: MessageEvent) {
        val trainingJson = String(messageEvent.data)
        // The payload is a TrainingDto in JSON, of which only start and finish are used.
        val dto = Gson().fromJson(trainingJson, TrainingDto::class.java)
        val googleFitHelper = GoogleFitHelper(this)
        googleFitHelper.addGoogleFit(dto.start, dto.finish)
    }

}
