/*
 * This is a function object that resolves a ConsultationRepository from the component's Koin
 * container on every call, passing the stored qualifier and the lazily built parameters.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.send

import com.calrenex.sanalmikroskopi.consultation.ConsultationRepository
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ConsultationRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : () -> ConsultationRepository {
    override fun invoke(): ConsultationRepository = component.getKoin().get(qualifier, parameters)
}
