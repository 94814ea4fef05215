/*
 * Registers a Koin module that builds a new EducationMaterialRepository on every injection
 * request.
 */
package com.calrenex.sanalmikroskopi.consultation.educationMaterial

import com.calrenex.sanalmikroskopi.consultation.educationMaterial.data.EducationMaterialRepository
import org.koin.dsl.module

val educationModule = module {
    factory {
        EducationMaterialRepository()
    }
}
