package printjob

import app.alert.Alert
import java.io.Serializable

/**
 * The print job type that PdfLoaderActivity is started with, carried in its intent extras.
 */
class PrintTypeArgs(val printType: Alert) : Serializable
