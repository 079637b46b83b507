/*
 * A command-line tool that draws one image for each configured chromosome. For each one, main
 * reads the header of the input table to choose the sample columns and a position column. It then
 * builds a lazy row parser and the PersonC list, and hands them to a PictureC. draw renders the
 * background, border, optional info and date, a scale box, the coloured chromosome bars with
 * per-person percentages, and a legend, then writes the file. drawChromosome fills the
 * picture-wide allele tally that drawLegend reads, so it must run first.
 */
package pelbenor.locav

import java.awt.Graphics
import javax.imageio.ImageIO

import pelbenor.generic.Options
import pelbenor.generic.TableFile

object PlotC extends Plot {

  var option: Map[String, String] = _
  /**
   * Lazy because it reads option, which holds nothing until main assigns it.
   */
  lazy val conf = new ConfigC(option)

  def main(args: Array[String]) {
    option = Options.parse(args)
    if (option.contains("--help")) {
      Help.plot
      Help.plotc
    } else {
      println("Initializing ...")
      // With no people configured, a column counts as a sample when it matches the pcp pattern;
      // otherwise the column name, with both suffixes stripped as regexes, must be in the list.
      val isid: (String => Boolean) = if (conf.people.isEmpty)
        conf.pcp.findFirstIn(_).isDefined
      else
        s => conf.people.contains(s.replaceAll(conf.suffixa, "").replaceAll(conf.suffixb, ""))

      conf.chrInfos.foreach {
        case (chrID, chrinfo) =>
          // Assigned inside the header callback, so that the people list below can be built from
          // it.
          var iids: IndexedSeq[String] = IndexedSeq.empty
          // reads the header, then returns the parser for the data rows
          val loca = TableFile.read(chrinfo.infile) { header =>
            val cols = header.split(chrinfo.limiter)
            iids = cols.filter(f => isid(f)).toIndexedSeq
            val colm = cols.zipWithIndex.toMap
            // Map.apply throws NoSuchElementException if the header lacks the position column
            // named by pcn.
            val posi = colm(chrinfo.pcn)
            val iidis = iids.map(colm(_))
            // Each row becomes (position, first character of each sample cell). The cells are in
            // iids order, so PictureC's indexa and indexb, taken from iids, select the right
            // allele.
            row => {
              val cols = row.split(chrinfo.limiter)
              (cols(posi).toInt, iidis.map(x => cols(x)(0)))
            }
          }
          // distinct merges a sample's two columns, id+suffixa and id+suffixb, into one person.
          val people =
            iids.map(_.replace(conf.suffixa, "").replace(conf.suffixb, "")).distinct.
              filter(conf.people.isEmpty || conf.people.contains(_)).
              map(new PersonC(_))
          
          // When nobody is found, the rows are never read and no image is written.
          if (people.isEmpty)
            println("No people!")
          else {
              
            val p = new PictureC(conf)(chrinfo)(people)(iids)(loca)
            draw(p)
          }
      }
      println("Finished")
    }
  }
  
  def draw(p: PictureC) {
    println("Reading File " + p.chrinfo.infile.getName)

    drawBackground(p.g)
    drawBodyBorder(p.g)
    if (conf.showInfo) drawInfo(p.g)(s"Chromosome: ${p.chrinfo.chrID}")
    if (conf.showDate) drawDate(p.g)

    drawProportion(p)
    // Must precede drawLegend, which depends on the allele tally this call builds.
    drawChromosome(p)
    drawLegend(p)
    
    println("Writing File " + p.chrinfo.outfile.getName)
    
    ImageIO.write(p.img, conf.format, p.chrinfo.outfile)
  }
  
  /**
   * Three rounded rectangles, each inset one more pixel, form a border three pixels thick.
   */
  def drawBodyBorder(g: Graphics) = {
    g.setColor(conf.bodyBorderColor)
    g.drawRoundRect(conf.bodyX                , conf.bodyY                 , conf.bodyWidth     , conf.bodyHeight     , 50, 50)
    g.drawRoundRect(conf.bodyX + 1            , conf.bodyY + 1             , conf.bodyWidth  - 2, conf.bodyHeight  - 2, 50, 50)
    g.drawRoundRect(conf.bodyX + 2            , conf.bodyY + 2             , conf.bodyWidth  - 4, conf.bodyHeight  - 4, 50, 50)
  }

  def drawProportion(p: PictureC) {
    val h1 = conf.fontSize
    // The blue bar is fontSize pixels tall, so its label is fontSize times bp per pixel in whole
    // Kbp; 12 * 2000 / 1000 gives "24Kbp".
    val prop = h1 * p.chrZoom / 1000 + "Kbp"
    val w2 = conf.stringWidth(prop)
    val w0 = w2 + conf.elementInterval * 3
    val x0 = conf.pictureWidth - conf.rightMargin - w0
    val y0 = conf.pictureHeight - conf.bottomMargin - conf.textboxHeight
    
    drawTextbox(p.g, x0, y0, w0, conf.textboxHeight)

    val x1 = x0 + conf.elementInterval
    val y1 = y0 + conf.textPadding
    p.g.setColor(java.awt.Color.BLUE)
    p.g.fillRect(x1, y1, 10, h1 + 1)
    
    val x2 = x1 + conf.elementInterval
    val y2 = y1
    p.g.drawString(prop, x2, y2 + conf.textOffset)
  }

  def drawChromosome(p: PictureC) {
    val y0 = conf.bodyY
    val y1 = y0 + conf.elementInterval
    val y2 = y1 + conf.fontSize + conf.elementInterval
    
    // Bars are first filled with unknownColor, so rows with no SNP stay that colour.
    p.people.foreach { person =>
      drawString(p.g, person.x1, y1, person.id)
      
      p.g.setColor(conf.unknownColor)
      if (person.indexa >= 0)
        p.g.fillRect(person.x2, y2, conf.chrWidth + 1, conf.chrHeight + 1)
      if (person.indexb >= 0)
        p.g.fillRect(person.x3, y2, conf.chrWidth + 1, conf.chrHeight + 1)
    }
    
    // Each SNP is a line at position / zoom below y2, e.g. 500000 / 2000 = 250 pixels. The
    // Iterator is used up here, so each PictureC can be drawn once.
    p.loca.map(x => (x, y2 + x._1 / p.chrZoom)).
      foreach { case ((pos, alleles), y3) =>
        p.people.foreach { person =>
          if (person.indexa >= 0) {
            val allelea = alleles(person.indexa)
            person.stat.update(allelea, person.stat.getOrElse(allelea, 0) + 1)
            p.g.setColor(conf.colors(allelea).color)
            p.g.drawLine(person.x2, y3, person.x2 + conf.chrWidth, y3)
          }
          if (person.indexb >= 0) {
            val alleleb = alleles(person.indexb)
            person.stat.update(alleleb, person.stat.getOrElse(alleleb, 0) + 1)
            p.g.setColor(conf.colors(alleleb).color)
            p.g.drawLine(person.x3, y3, person.x3 + conf.chrWidth, y3)
          }
        }
      }
      
    p.people.foreach { person =>
      // The total covers both haplotypes; an empty tally draws no rows, so no division by zero
      // occurs.
      val sum = person.stat.foldLeft(0)(_ + _._2)
      val y4 = y2 + conf.chrHeight + conf.elementInterval
      // Rows follow HashMap order, each placed fontSize + textPadding below the previous one.
      person.stat.zipWithIndex.foreach { case ((allele, s), i) =>
        p.stat.update(allele, p.stat.getOrElse(allele, 0L) + s)
        
        p.g.setColor(conf.colors(allele).color)
        val y4i = y4 + (conf.fontSize + conf.textPadding) * i
        p.g.fillRect(person.x4, y4i, conf.fontSize, conf.fontSize)
        val text = "%.1f%%".format(s * 100.0/sum)
        drawString(p.g, person.x4 + conf.fontSize + conf.textPadding, y4i, text)
      }
    }
  }
  
  def drawLegend(p: PictureC) {
    val count = p.stat.size
    val legendInterval = conf.fontSize * 2

    val textWidth = conf.stringWidth(p.stat.map(a => conf.colors(a._1).display).mkString(""))
    // Width covers all display texts, a swatch plus padding per entry, gaps between entries, and
    // padding at both ends.
    val w0 = textWidth + (conf.fontSize + conf.textPadding) * count + legendInterval * (count - 1) + conf.textPadding * 2
    val x0 = conf.bodyX
    val y0 = conf.pictureHeight - conf.bottomMargin - conf.textboxHeight
    
    drawTextbox(p.g, x0, y0, w0, conf.textboxHeight)

    var x1 = x0 + conf.textPadding
    val y1 = y0 + conf.textPadding
    // Same HashMap order as the width measured above; x1 moves on by swatch, padding, text width
    // and gap.
    p.stat.foreach { case (allele, _) =>
      p.g.setColor(conf.colors(allele).color)
      p.g.fillRect(x1, y1, conf.fontSize, conf.fontSize)

      val text = conf.colors(allele).display
      val x2 = x1 + conf.fontSize + conf.textPadding
      drawString(p.g, x2, y1, text)
      
      x1 = x2 + conf.stringWidth(text) + legendInterval
    }
  }

}
