/*
 * Turns a map of option strings into drawing settings and gives plot subclasses shared routines
 * for painting a white background and boxed labels. ConfigV reads every setting once at
 * construction; sizes, margins and spacing default to fractions of the picture size, and a colour
 * table is keyed by single characters. Plot imports its conf, and drawInfo and drawDate each box
 * their text with drawTextbox and then place it with drawString.
 */
package pelbenor.locav

import java.awt.Color
import java.awt.Font
import java.awt.Graphics
import java.awt.image.BufferedImage

import pelbenor.genome.Assembly
import pelbenor.genome.ChromosomeID
import pelbenor.generic.Generic._

case class ColorX(color: Color, display: String, group: String)

class ConfigV(option: Map[String, String]) {
  // Reads an option as a decimal or hexadecimal number, falling back to the given default
  private val getInt: (=> Int) => (String => Int) = getOrElse(option, Integer.parseInt(_: String)) _
  private val getHexInt: (=> Int) => (String => Int) = getOrElse(option, Integer.parseInt(_: String, 16)) _

  /**
   * Read with apply, so a map without -frame throws at construction.
   */
  val frame = option("-frame")
  val chrLengths = ChromosomeID.values.zip(Assembly.assembledSize(frame)).toMap
  val pcn = option.getOrElse("-pcn", "position")
  val pcp = option.getOrElse("-pcp", """^NA(?:\d{3,9})_[AB]$""").r
  val delimiter = option.getOrElse("-delimiter", "\\s")
  val infile = option.getOrElse("-i", "$.loca")
  val suffixa = option.getOrElse("-suffix-a", "_A")
  val suffixb = option.getOrElse("-suffix-b", "_B")
  val format = option.getOrElse("-f", "png")

  val pictureWidth = getInt(5100)("-w")
  val pictureHeight = getInt(3300)("-h")
  /**
   * At the default width of 5100, fontSize is 51 and each side margin is 196; at height 3300, the
   * top and bottom margins are 137.
   */
  val fontSize = getInt(pictureWidth / 100)("-font-size")
  val leftMargin = getInt(pictureWidth / 26)("-left-margin")
  val rightMargin = getInt(pictureWidth / 26)("-right-margin")
  val topMargin = getInt(pictureHeight / 24)("-top-margin")
  val bottomMargin = getInt(pictureHeight / 24)("-bottom-margin")
  val textColor = new Color(getHexInt(0x010101)("-text-color"))
  val textboxBorderColor = new Color(getHexInt(0x808080)("-text-border-color"))
  val textboxBackground = new Color(getHexInt(0xFFFFEE)("-text-backgroud"))
  val unknownColor = new Color(getHexInt(0xE0E0E0)("-unknown-color"))
  val unassignedColor = new Color(getHexInt(0xF0F0F0)("-unassigned-color"))
  val bodyBorderColor = new Color(getHexInt(0xFFA500)("-body-border-color"))

  val showInfo = !(option contains "-hide-info")
  val showDate = !(option contains "-hide-date")
  val showTitle = showInfo || showDate
  /**
   * With fontSize 51, padding is 12, the text offset is 45, the textbox height is 75 and both
   * intervals are 25.
   */
  val textPadding = fontSize / 4
  val textOffset = fontSize - 6
  val textboxHeight = fontSize + 2 * textPadding
  val elementInterval = fontSize / 2
  val chrWidth = fontSize
  val chrInterval = elementInterval

  val (rcodes, colors): (Seq[Char], Map[Char, ColorX]) = {
    val cs = option get "-colour"
    if (cs.isEmpty) {
      (Seq.empty, Map.empty)
    } else {
      // Each comma-separated entry is code:hexcolour:display with an optional group, and only the
      // first character of the code is used; an entry with fewer than three fields throws. For
      // example, a:FF0000:Red maps code a to red, with display Red and an empty group.
      val entries = cs.get split "," map {x => val p = x split ":"; (p(0) charAt 0, ColorX(new Color(Integer.parseInt(p(1), 16)), p(2), if (p.size > 3) p(3) else ""))}
      (entries map (_._1) toSeq, entries.toMap.withDefaultValue(ColorX(unassignedColor, "", "")))
    }
  }

  val font =  new Font("SansSerif", Font.PLAIN, fontSize)
  /**
   * Measures text with the configured font on a throwaway 1x1 image, so widths are known before
   * any target Graphics exists.
   */
  val stringWidth = {
    val g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics
    g setFont font
    val fontMetrics = g.getFontMetrics
    fontMetrics.stringWidth _
  }
}

abstract class Plot {
  val conf: ConfigV
  import conf._

  def drawBackground(g: Graphics) {
    g setColor Color.WHITE
    g.fillRect(0, 0, pictureWidth, pictureHeight)
  }

  def drawTextbox(g: Graphics, x: Int, y: Int, w: Int, h: Int) {
    g setColor textboxBackground
    g.fillRect(x, y, w, h)
    g setColor textboxBorderColor
    g.drawRoundRect(x, y, w, h, 20, 20)
  }

  def drawString(g: Graphics, x: Int, y: Int, text: String) {
    g setColor textColor
    // Graphics.drawString takes a baseline, so textOffset moves the text from the box top to its
    // baseline.
    g.drawString(text, x, y + textOffset)
  }

  def drawInfo(g: Graphics)(info: String) {
    // The width comes from g's current font rather than conf's font, so g needs that font set for
    // the box to fit the text.
    val w0 = g.getFontMetrics.stringWidth(info) + textPadding * 2
    val x0 = leftMargin
    val y0 = topMargin
    drawTextbox(g, x0, y0, w0, textboxHeight)
    drawString(g, x0 + textPadding, y0 + textPadding, info)
  }

  def drawDate(g: Graphics) {
    val date = "Date: %1$tb %1$td, %1$tY" format new java.util.Date
    val w0 = g.getFontMetrics.stringWidth(date) + textPadding * 2
    // Right-aligns the box, leaving rightMargin between its right edge and the picture edge.
    val x0 = pictureWidth - rightMargin - w0
    val y0 = topMargin
    drawTextbox(g, x0, y0, w0, textboxHeight)
    drawString(g, x0 + textPadding, y0 + textPadding, date)
  }
}

object Base {
  type Snp = (Int, IndexedSeq[Char])
}
