package org.velbevik.main.ui.radioAssistant.ui

import org.velbevik.main.ui.radioAssistant.service.RadioAssistantModel

/**
 * Each invoke builds a fresh RadioAssistantModel, so no state is shared.
 */
internal object RadioAssistantFragmentAssistantModelClosure2 : () -> RadioAssistantModel {
    override fun invoke(): RadioAssistantModel {
        return RadioAssistantModel()
    }
}
