/*
 * Loads key-value pairs from a classpath resource, either into the instance's properties via the
 * member method or into a new Properties returned by select. Both print an IOException instead of
 * throwing it.
 */
package ru.renbenor.lightshowregion.shaded.lightlibrary.UTILS

import java.io.IOException
import java.io.InputStream
import java.util.Properties

class PropertiesReader {

    val properties = Properties()

    /**
     * Each call loads into the same properties object, so keys from later files add to or
     * overwrite earlier ones.
     */
    fun PropertiesReader(fileName: String) {
        val stream: InputStream? = javaClass.classLoader.getResourceAsStream(fileName)
        // use closes the stream afterwards and accepts a null stream.
        stream.use { inputStream ->
            // A missing resource leaves the properties empty
            if (inputStream != null) {
                try {
                    properties.load(inputStream)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {

        fun select(fileName: String): Properties {
            val properties = Properties()
            val stream: InputStream? = PropertiesReader::class.java.classLoader.getResourceAsStream(fileName)

            stream.use { inputStream ->
                if (inputStream != null) {
                    try {
                        properties.load(inputStream)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }

            // Empty when the resource is absent, and possibly only partly filled if loading failed
            // midway.
            return properties
        }

    }

}
