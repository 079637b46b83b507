/*
 * Turns command-line options into per-chromosome input files and per-person output files, then
 * derives the picture layout from the inherited ConfigV settings. The stat column is sized first
 * and pinned right; the body takes the remaining width and holds the chromosome slots.
 */
package pelbenor.locav

import java.io.File
import pelbenor.generic.Generic
import pelbenor.genome.ChromosomeID

case class ChrInfoP(
    val chrID: ChromosomeID.Value,
    val infile: File,
    val limiter: String,
    val pcn: String) {
}

case class PersonP(val id: String, val info: String, val outfile: File) {
}

class ConfigP(option: Map[String, String]) extends ConfigV(option) {
  val chrInfos: Map[ChromosomeID.Value, ChrInfoP] = {
    val chrinfos = option.get("-chrinfo")
    if (chrinfos.isEmpty) {
      (for (id <- ChromosomeID.values.toSeq;
            file = new File(infile.replace("$", id.toString)) if file.exists) yield {
        (id, new ChrInfoP(id, file, delimiter, pcn))
      }).toMap
    } else {
      // Each entry is "id:file:delimiter:pcn"; a missing or empty delimiter or pcn takes the global one.
      chrinfos.get.split(",").map { ix =>
        val p = ix.split(":")
        // An unknown ID makes withName throw.
        val id = ChromosomeID.withName(p(0))
        (id, new ChrInfoP(id, new File(p(1)), Generic.getStringFromArrayWithDefault(delimiter, p, 2), Generic.getStringFromArrayWithDefault(pcn, p, 3)))
      }.toMap
    }
  }
  val people: Seq[PersonP] = {
    val persons = option.get("-person")
    if (persons.isEmpty) {
      Seq.empty[PersonP]
    } else {
      // Each entry is "id:info:file"; info and file default to id and format is appended, so "A"
      // with format png gives A.png.
      persons.get.split(",").map { p =>
        val x = p.split(":")
        val id = x(0)
        val info = if (x.length > 1) x(1) else id
        val filename = (if (x.length > 2) x(2) else id) + "." + format
        new PersonP(id, info, new File(filename))
      }.toSeq
    }
  }

  val statWidth = {
    // The widest color label plus a sample percentage sets the column width; empty colors makes
    // maxBy throw.
    val maxDisplay = colors.maxBy(x => stringWidth(x._2.display))._2.display
    stringWidth(maxDisplay + " 99.9%") + fontSize * 2 + elementInterval
  }
  val statX = {
    pictureWidth - rightMargin - statWidth
  }
  val statY = {
    if (showTitle) {
      topMargin + textboxHeight + elementInterval
    } else {
      topMargin
    }
  }
  val bodyX = leftMargin
  val bodyWidth = pictureWidth - leftMargin - rightMargin - elementInterval - statWidth
  val bodyY = {
    if (showTitle) {
      topMargin + textboxHeight + elementInterval
    } else {
      topMargin
    }
  }
  val bodyHeight = pictureHeight - bottomMargin - bodyY

  /**
   * Multiplying before dividing keeps integer division from truncating early.
   */
  val chrMaxHeight = (bodyHeight - (fontSize * 2) - (elementInterval * 5)) * 247 / 402
  val chrZoom = chrLengths.maxBy(_._2)._2 / chrMaxHeight
  val chrSpaceWidth = bodyWidth / 12
  val chrSpaceHeight = chrMaxHeight + fontSize + elementInterval * 2

  // chromosomes are placed on a grid of 2 rows by 12 columns
  val chrLocations: Map[ChromosomeID.Value, (Int, Int)] = {
    // Positions run row by row, so the first 12 IDs take the top row; zip drops any surplus on
    // either side.
    ChromosomeID.values.zip(
      for (j <- 0 to 1;
           i <- 0 to 11)
        yield (
        bodyX + i * chrSpaceWidth,
        bodyY + j * chrSpaceHeight)).toMap
  }

}
