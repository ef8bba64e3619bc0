// Stand-in for the device's PDF renderer, which Robolectric lacks (its PdfDocument refuses to start a
// page). Registered for every test in robolectric.properties: pages are drawn onto bitmaps, and the file
// written records how many pages were finished ("%PDF <pages>").
package device

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.OutputStream

@Implements(PdfDocument::class)
class PdfDocumentStandIn {
    private var pages = 0

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page =
        PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java).apply { isAccessible = true }
            .newInstance(Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)), info)

    @Implementation
    fun finishPage(page: PdfDocument.Page) { pages++ }

    @Implementation
    fun writeTo(out: OutputStream) = out.write("%PDF $pages".toByteArray())

    @Implementation
    fun close() = Unit
}
