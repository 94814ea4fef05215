/*
 * Declares the Room database with four entity tables at schema version 2 and one DAO accessor per
 * entity. The companion lazily builds a single process-wide instance, stored as "user-database",
 * from the application context in AppDataHolder. Callers reach every DAO through appDatabase.
 * destroyInstance only drops the cached reference, so the next access builds a fresh instance.
 */
package com.calrenex.sanalmikroskopi.tpCore.coreData

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.calrenex.sanalmikroskopi.consultation.model.ConsuldationSlientModeDbModel
import com.calrenex.sanalmikroskopi.consultation.model.ConsuldationSlientModeDbModelDAO
import com.calrenex.sanalmikroskopi.liveCase.data.ConsumedMobileDataDAO
import com.calrenex.sanalmikroskopi.liveCase.domain.model.ConsumedMobileData
import com.calrenex.sanalmikroskopi.media.data.AnnotatedVideoDbModelDAO
import com.calrenex.sanalmikroskopi.media.domain.model.AnnotedVideoDbModel
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFileRealFileDbModel
import kotlin.jvm.JvmStatic

@Database(
    entities = [AnnotedVideoDbModel::class,
        TelepathFileRealFileDbModel::class,
        ConsuldationSlientModeDbModel::class,
        ConsumedMobileData::class
    ],
    version = 2,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    // DAOs, implemented by Room
    abstract fun annotedVideoDbModelDAO(): AnnotatedVideoDbModelDAO
    abstract fun telepathFileRealFileDbModelDAO(): TelepathFileRealFileDbModelDAO
    abstract fun consuldationSlientModeDbModelDAO(): ConsuldationSlientModeDbModelDAO
    abstract fun consumedMobileDataDAO(): ConsumedMobileDataDAO

    companion object {
        /**
         * Volatile makes a write made inside the lock visible to threads doing the unlocked first
         * null check.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null


        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Remove the FileDbModel table
                database.execSQL("DROP TABLE FileDbModel;")
            }
        }

        // Lazily created singleton database
        @JvmStatic
        val appDatabase: AppDatabase
            get() {
                // Double-checked locking: the outer check skips the lock once the database exists,
                // and the inner check stops two threads that both saw null from building two
                // instances.
                if (INSTANCE == null) {
                    synchronized(this) {
                        if (INSTANCE == null) {
                            INSTANCE = Room.databaseBuilder(
                                AppDataHolder.telepathApp,
                                AppDatabase::class.java,
                                "user-database"
                            )
                                .fallbackToDestructiveMigration()
                                .build()
                        }
                    }
                }
                return INSTANCE!!
            }

        // Clears the cached instance
        fun destroyInstance() {
            // The next read of appDatabase goes through the builder again and returns a new
            // instance.
            INSTANCE = null
        }
    }
}
