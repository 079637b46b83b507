/*
 * Extends the ConfigV settings with a per-chromosome input/output map, a set of person names and
 * derived drawing geometry. The chromosome map comes either from an explicit -chrinfo list or,
 * when that option is absent, from filling the infile pattern for each chromosome ID.
 */
package pelbenor.locav

import pelbenor.genome._
import pelbenor.generic.Generic
import java.io._

class ConfigC(option: Map[String, String]) extends ConfigV(option) {
  val chrInfos: Map[ChromosomeID.Value, ChrInfoC] = {
    val chrinfos = option.get("-chrinfo")
    if (chrinfos.isEmpty) {
      // Substitutes each ID for every "$" in infile, skipping IDs whose file does not exist.
      ChromosomeID.values.toSeq.map { id => (id, new File(infile.replace("$", id.toString))) }.withFilter(_._2.exists).map {
        case (id, file) =>
          (id, new ChrInfoC(id, file, delimiter, pcn, new File(s"${id.toString}.${format}")))
      }.toMap
    } else {
      // each entry: chrID:infile[:delimiter[:pcn[:outfile]]]
      chrinfos.get.split(",").map { ix =>
        // Omitted fields fall back to the inherited delimiter, pcn and "ID.format" output name;
        // withName throws on an unknown ID.
        val x = ix.split(":")
        val id = ChromosomeID.withName(x(0))
        (id, new ChrInfoC(id, new File(x(1)), Generic.getStringFromArrayWithDefault(delimiter, x, 2), Generic.getStringFromArrayWithDefault(pcn, x, 3), new File(Generic.getStringFromArrayWithDefault(s"${id.toString}.${format}", x, 4))))
      }.toMap
    }
  }
  val people = if (option contains "-person") option("-person").split(",").toSet else Set.empty[String]

  val bodyX = leftMargin
  val bodyWidth = pictureWidth - leftMargin - rightMargin
  val bodyY = if (showTitle) topMargin + textboxHeight + elementInterval else topMargin
  val bodyHeight = pictureHeight - bottomMargin - textboxHeight - elementInterval - bodyY

  val statHeight = fontSize * colors.size + textPadding * (colors.size - 1) + elementInterval * 2
  /**
   * The chromosome area is what remains of the body after one font line, two intervals and the
   * statistics block.
   */
  val chrHeight = bodyHeight - fontSize - elementInterval * 2 - statHeight
}
