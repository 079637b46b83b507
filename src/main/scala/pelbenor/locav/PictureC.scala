/*
 * Sets up the canvas and layout for one chromosome's plot: an RGB image and its graphics context,
 * a tally of allele counts over the whole picture, a zoom factor, and for each person the row
 * indices of their two haplotype columns plus the x positions used when drawing.
 */
package pelbenor.locav

import java.awt.image.BufferedImage

import scala.collection.mutable.HashMap

import Base._

class PictureC(conf: ConfigC)
              (val chrinfo: ChrInfoC)
              (val people: IndexedSeq[PersonC])
              (iids: IndexedSeq[String])
              (val loca: Iterator[Snp]) {
  
  val img = new BufferedImage(conf.pictureWidth, conf.pictureHeight, BufferedImage.TYPE_INT_RGB)
  val g = img.getGraphics
  g.setFont(conf.font)
  
  val stat = new HashMap[Char, Long]
  
  val chrSpaceWidth = conf.bodyWidth / people.size
  /**
   * Base pairs per pixel of chromosome height; with Int values, 1000000 / 500 gives 2000.
   */
  val chrZoom = conf.chrLengths(chrinfo.chrID) / conf.chrHeight

  // A missing column leaves index -1, so that haplotype is not drawn; each person gets an
  // equal-width slice, centred within it are the label, two bars chrInterval apart, and stats.
  people.zipWithIndex.foreach { case (p, idx) =>
    val iidm = iids.zipWithIndex.toMap
    val chra = iidm.get(p.id + conf.suffixa)
    p.indexa = if(chra.isDefined) chra.get else -1
    val chrb = iidm.get(p.id + conf.suffixb)
    p.indexb = if(chrb.isDefined) chrb.get else -1
    
    p.x0 = conf.bodyX + chrSpaceWidth * idx
    p.x1 = p.x0 + (chrSpaceWidth - conf.stringWidth(p.id)) / 2
    p.x2 = p.x0 + (chrSpaceWidth - conf.chrWidth * 2 - conf.chrInterval) / 2
    p.x3 = p.x2 + conf.chrWidth + conf.chrInterval
    p.x4 = p.x0 + (chrSpaceWidth - conf.stringWidth("xxxxx") - conf.fontSize - conf.textPadding) / 2
  }
}
