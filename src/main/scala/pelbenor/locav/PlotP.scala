/*
 * Renders one image per person with two bars per chromosome, one for each of the person's two
 * suffixed sample columns, and a coloured line at every SNP position in those bars. main parses
 * options, builds a lazy row reader per chromosome table, and makes PictureP objects either from
 * the configured people or from the matching column names. draw paints the static parts on every
 * picture, then reads each chromosome once while updating all pictures together, and finally adds
 * legend and statistics and writes each file. PictureP carries each image's graphics, its allele
 * counts and the column indexes for the chromosome being drawn.
 */
package pelbenor.locav

import java.io.File
import java.awt.{Graphics, Color}
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import scala.collection.mutable
import pelbenor.generic.{TableFile, Options}
import pelbenor.genome.ChromosomeID
import Base._

/**
 * stat accumulates allele codes over every chromosome and both bars; indexa and indexb start as
 * null and are only meaningful after drawChromosome assigns them for the current chromosome.
 */
class PictureP (val person: PersonP) (conf: ConfigP) {
  val img = new BufferedImage(conf.pictureWidth, conf.pictureHeight, BufferedImage.TYPE_INT_RGB)
  val g = img.getGraphics
  g.setFont(conf.font)
  val stat: mutable.Map[Char, Int] = mutable.Map.empty
  var indexa: Option[Int] = _
  var indexb: Option[Int] = _
}

object PlotP extends Plot {
  var option: Map[String, String] = _
  var pictures: Seq[PictureP] = _
  /**
   * Lazy so that ConfigP is built from option only after main has assigned it.
   */
  lazy override val conf: ConfigP = new ConfigP(option)
  def main(args: Array[String]): Unit = {
    option = Options.parse(args)
    if (option contains "--help") {
      Help.plot()
      Help.plotp()
      return
    }

    println("Initializing ...")

    // Selects the sample columns: by pattern, or by the given people's two suffixed ids
    val isid: String => Boolean =
      // With no people given, any column matching pcp counts as a sample; otherwise a column must
      // equal some person's id plus suffixa or suffixb.
      if (conf.people.isEmpty)
        str =>
          (conf.pcp findFirstIn str).isDefined
      else
        str =>
          conf.people.exists(n => (n.id + conf.suffixa == str) || (n.id + conf.suffixb == str))

    val locas = for ((chrID, chrInfo) <- conf.chrInfos) yield {
      var iids: IndexedSeq[String] = IndexedSeq.empty
      // The header callback records the matching column names in iids and returns the parser
      // applied to each later line.
      val it = TableFile.read(chrInfo.infile){header =>
        val cols = header.split(chrInfo.limiter)
        iids = cols.filter(isid)
        val colm = cols.zipWithIndex.toMap
        // Throws if the position column named by pcn is absent from the header.
        val posi = colm(chrInfo.pcn)
        val iidis = iids.map(colm)

        {line: String =>
          // Each allele is the first character of its field, so an empty field fails here.
          val row = line.split(chrInfo.limiter)
          (row(posi).toInt, iidis.map(row(_)(0)))
        }
      }
      chrID -> (iids, it)
    }
    
    // Stripping both suffixes and deduplicating merges paired columns: with suffixes "_a" and
    // "_b", columns "X_a" and "X_b" give a single picture "X".
    pictures = if(conf.people.isEmpty){
      (locas.flatMap(_._2._1.map(_.replace(conf.suffixa, "").replace(conf.suffixb, ""))).toSet.toSeq: Seq[String]).map(x =>
        new PictureP(PersonP(x, x, new File(x + '.' + conf.format)))(conf)
      )
    }else{
      conf.people.map(new PictureP(_)(conf))
    }
    
    if(pictures.isEmpty){
      println("No people!")
    } else {
      draw(locas)
      println("Finished")
    }
  }
  def draw(locas: Map[ChromosomeID.Value, (Seq[String], Iterator[Snp])]) = {
    for(p <- pictures){
      drawBackground(p.g)
      if(conf.showInfo) drawInfo(p.g)(p.person.info)
      if(conf.showDate) drawDate(p.g)
      drawBodyBorder(p.g)
    }
    
    // Each chromosome's iterator is consumed here exactly once, drawing into all pictures in the
    // same pass.
    locas foreach { case (chrID, (iids, loca)) =>
      println("Reading File " + conf.chrInfos(chrID).infile)
      drawChromosome(chrID, iids.zipWithIndex.toMap, loca)
    }
    
    for (p <- pictures) {
      drawLegend(p.g)
      drawStat(p)
      println("Writing " + p.person.outfile.getName)
      ImageIO.write(p.img, conf.format, p.person.outfile)
    }
  }
  def drawBodyBorder(g: Graphics): Unit = {
    g.setColor(conf.bodyBorderColor)
    g.drawRoundRect(conf.bodyX, conf.bodyY, conf.bodyWidth, conf.bodyHeight, 50, 50)
    g.drawRoundRect(conf.bodyX + 1, conf.bodyY + 1, conf.bodyWidth - 2, conf.bodyHeight - 2, 50, 50)
    g.drawRoundRect(conf.bodyX + 2, conf.bodyY + 2, conf.bodyWidth - 4, conf.bodyHeight - 4, 50, 50)
  }
  import conf._
  def drawChromosome(chrID: ChromosomeID.Value, iidm: Map[String, Int], loca: Iterator[Snp]): Unit = {
    val chrid = chrID.toString
    val (x0, y0) = chrLocations(chrID)
    
    // Centres the label: a space 100 wide and a label 20 wide give x1 = x0 + 40.
    val x1 = x0 + (chrSpaceWidth - stringWidth(chrid)) / 2
    val y1 = y0 + elementInterval
    val x2 = x0 + (chrSpaceWidth - chrWidth * 2 - chrInterval) / 2
    val y2 = y1 + fontSize + elementInterval
    val h2 = chrLengths(chrID) / chrZoom
    val x3a = x2
    val x3b = x2 + chrWidth + chrInterval
    
    for(p <- pictures){
      drawString(p.g, x1, y1, chrid)
      p.g.setColor(unknownColor)
      // A person lacking a column for this chromosome gets no bar and no counts for it.
      p.indexa = iidm.get(p.person.id + suffixa)
      p.indexb = iidm.get(p.person.id + suffixb)
      if (p.indexa.isDefined) p.g.fillRect(x2, y2, chrWidth + 1, h2 + 1)
      if (p.indexb.isDefined) p.g.fillRect(x2 + chrWidth + chrInterval, y2, chrWidth + 1, h2 + 1)
    }
    
    // Positions scale by chrZoom with integer division, e.g. position 1000000 at zoom 100000 lands
    // 10 pixels below the bar top.
    for ((pos, alleles) <- loca; y3 = y2 + pos / chrZoom) {
      for(p <- pictures){
        if (p.indexa.isDefined) {
          val codea = alleles(p.indexa.get)
          p.stat(codea) = p.stat.getOrElse(codea, 0) + 1
          p.g.setColor(colors(codea).color)
          p.g.drawLine(x3a, y3, x3a + chrWidth, y3)
        }
        if (p.indexb.isDefined) {
          val codeb = alleles(p.indexb.get)
          p.stat(codeb) = p.stat.getOrElse(codeb, 0) + 1
          p.g.setColor(colors(codeb).color)
          p.g.drawLine(x3b, y3, x3b + chrWidth, y3)
        }
      }
    }
  }

  def drawLegend(g: Graphics): Unit = {
    val w0 = fontSize * 5
    // The legend bar uses the same zoom as the chromosome bars, so its height matches 20 Mbp of
    // sequence.
    val h1 = 20000000 / chrZoom
    val x0 = pictureWidth * 4 / 5
    val y0 = pictureHeight * 5 / 11
    val h0 = h1 + textPadding * 2
    drawTextbox(g, x0, y0, w0, h0)

    val x1 = x0 + textPadding * 2
    val y1 = y0 + textPadding
    g.setColor(Color.BLUE)
    g.fillRect(x1, y1, 10, h1)

    val x2 = x1 + 10 + textPadding
    val y2 = y1 + h1 / 2 + textPadding
    g.drawString("20Mbp", x2, y2)
  }

  def drawStat(p: PictureP): Unit = {
    // With no counted alleles sum is 0 and every percentage prints as NaN.
    val sum = p.stat.foldLeft(0)(_ + _._2)

    val x0 = statX
    var y0 = statY + elementInterval
    val x1 = x0 + fontSize
    var y1 = y0 + fontSize + elementInterval
    val x2 = x1 + fontSize + elementInterval

    // Groups keep the order in which they first appear in rcodes; codes outside rcodes still count
    // in sum, so shown percentages may total under 100.
    val grps = rcodes.map(colors(_).group).distinct
    val grpcodes = rcodes.groupBy(colors(_).group)
    for (grp <- grps) {
      val codes = grpcodes(grp)
      var grpsum = 0
      for (code <- codes) {
        val s = p.stat.getOrElse(code, 0)
        p.g.setColor(colors(code).color)
        p.g.fillRect(x1, y1, fontSize, fontSize)
        val text = "%s %.1f%%".format(colors(code).display, s * 100.0 / sum)
        drawString(p.g, x2, y1, text)
        grpsum += s
        y1 += fontSize + elementInterval
      }
      // The group header goes at y0, above its codes, once its total is known.
      val grptext = "%s %.1f%%".format(grp, grpsum * 100.0 / sum)
      drawString(p.g, x0, y0, grptext)
      y0 = y1 + fontSize + elementInterval * 2
      y1 = y0 + fontSize + elementInterval
    }
  }
}
