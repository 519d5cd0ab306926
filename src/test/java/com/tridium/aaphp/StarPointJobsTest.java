package com.tridium.aaphp;

import static org.junit.Assert.*;

import java.util.List;

import javax.baja.job.BJobState;
import javax.baja.job.BSimpleJob;
import javax.baja.naming.BOrd;
import javax.baja.util.BFolder;

import org.junit.Test;

import com.tridium.aaphp.datatypes.BAaPhpAttribute;
import com.tridium.aaphp.datatypes.BAaPhpEnumFilter;
import com.tridium.aaphp.datatypes.BAaPhpLearnStarPointsParam;
import com.tridium.aaphp.datatypes.BAaPhpStarAttribute;
import com.tridium.aaphp.enums.BAaPhpDataTypesEnum;
import com.tridium.aaphp.job.BAaPhpLearnAttributesJob;
import com.tridium.aaphp.job.BAaPhpLearnStarPointsJob;

/**
 * STAR point discovery and the learn-attributes job against the controller stand-in's unit 1
 * (subunits 0-3; subunit 0 has cards 0 and 1, subunit 2 has card 0, subunits 1 and 3 are not in the map).
 */
public class StarPointJobsTest
  extends StationFixture
{
  @Test
  public void discoveryLearnsEachPointWithItsAttributesBeneath()
    throws Exception
  {
    network.openComm();
    BAaPhpStarDevice device = addDevice("Star1", 1, false);
    // Covers subunit 0 only, cards 0 to 1 and channels up to 2.
    BAaPhpLearnStarPointsJob job = discover(device, param(0, 0, 0, 1, 2));

    assertEquals(100, job.getProgress());
    BFolder points = job.getLearnedPoints();
    // Points are named type_card_channel_attr.
    assertEquals("ai_0_0_CV ai_0_1_CV ao_1_0_CV bi_0_2_CV bo_0_0_CV", names(points.getChildren(BAaPhpStarAttribute.class)));
    BAaPhpStarAttribute ai = (BAaPhpStarAttribute)points.get("ai_0_0_CV");
    assertEquals("72.5 101 aaphp:|channel:00040000|attr:CV", describe(ai));
    BAaPhpStarAttribute[] beneath = ai.getChildren(BAaPhpStarAttribute.class);
    // Attributes found by read-next become children of the CV point, in the order walked.
    assertEquals("ai_0_0_HL ai_0_0_LL ai_0_0_AS", names(beneath));
    assertEquals("80.0 101 aaphp:|channel:00040000|attr:HL", describe(beneath[0]));
    // Encoding 10 shows its value as False.
    assertEquals("False 10 aaphp:|channel:00040000|attr:AS", describe(beneath[2]));
    assertEquals("bo_0_0_OI", names(points.get("bo_0_0_CV").asComponent().getChildren(BAaPhpStarAttribute.class)));
  }

  @Test
  public void learnAttributesWalksReadNextUpToTheErrorAnswer()
    throws Exception
  {
    network.openComm();
    String[] ords = { "aaphp:|channel:00040000|attr:CV", "aaphp:|point:AHU1|attr:SP" };
    // Run on the network directly, with unit 1's translated address, for two ords with no device
    // involved.
    BAaPhpLearnAttributesJob job = new BAaPhpLearnAttributesJob(network, network.translateAddress(1), ords);
    run(job.submit(null));

    BAaPhpAttribute[] learned = job.getLearnedAttributes();
    StringBuilder sb = new StringBuilder();
    for (BAaPhpAttribute a : learned)
      sb.append(a.getAaPhpOrd()).append(' ').append(a.getNumericEncodingType()).append(' ').append(a.getRawDataHex()).append('\n');
    assertEquals("aaphp:|channel:00040000|attr:HL 101 800\n" + "aaphp:|channel:00040000|attr:LL 101 400\n"
      + "aaphp:|channel:00040000|attr:AS 10 0\n" + "aaphp:|point:AHU1|attr:MD 64 2\n"
      + "aaphp:|point:AHU1|attr:FN 10 1\n", sb.toString());
    // each walk ends at the unit's error answer
    List<String> log = controllers.getRequestLog();
    // Seven requests: three reads plus the error answer for the channel ord, then two reads plus
    // the error answer for the point ord.
    assertEquals(7, log.size());
    // Each read-next names the attribute it follows. The one after AS gets the end-of-attributes
    // error.
    assertTrue(log.get(3), log.get(3).startsWith(";10600040000AS") && log.get(3).contains("?0505EndOfAttributes"));
    assertTrue(log.get(6), log.get(6).startsWith(";107AHU1        FN") && log.get(6).contains("?0505EndOfAttributes"));
  }

  @Test
  public void noCardAndSubunitAnswersSkipAhead()
    throws Exception
  {
    network.openComm();
    BAaPhpStarDevice device = addDevice("Star1", 1, false);
    BAaPhpLearnStarPointsParam param = param(0, 4, 0, 2, 1);
    param.setFundamentalTypes(new BAaPhpEnumFilter(new BAaPhpDataTypesEnum[] { BAaPhpDataTypesEnum.ai }));
    controllers.clearRequestLog();
    BAaPhpLearnStarPointsJob job = discover(device, param);
    assertEquals(100, job.getProgress());
    // A second ai_0_0_CV found in subunit 2 gets the suffix 1 to keep names unique.
    assertEquals("ai_0_0_CV ai_0_1_CV ai_0_0_CV1", names(job.getLearnedPoints().getChildren(BAaPhpStarAttribute.class)));

    // reads by subunit and card: BadChannel goes on to the next channel, NoCard to the next
    // card, SubunitNotInMap and BadSubunitNumber to the next subunit
    StringBuilder reads = new StringBuilder();
    for (String line : controllers.getRequestLog())
    {
      if (!line.startsWith(";100")) continue; // read-next walks of the points found
      String answer = line.substring(line.indexOf("-> ") + 3);
      // Columns: subunit at 4-6, card at 8-10, channel at 11. For example "02001" is subunit 02,
      // card 00, channel 1.
      reads.append(line.substring(4, 6)).append(line.substring(8, 10)).append(line.charAt(11)).append(' ')
        .append(answer.startsWith("=") ? "ok" : answer.substring(5, answer.length() - 8)).append('\n');
    }
    // toSubUnit 4 reaches past the last subunit, which ends the walk with BadSubunitNumber.
    assertEquals("00000 ok\n00001 ok\n00010 BadChannel\n00011 BadChannel\n00020 NoCard\n"
      + "01000 SubunitNotInMap\n02000 ok\n02001 BadChannel\n02010 NoCard\n02020 NoCard\n"
      + "03000 SubunitNotInMap\n04000 BadSubunitNumber\n", reads.toString());
  }

  private static BAaPhpLearnStarPointsParam param(int fromSubUnit, int toSubUnit, int fromCard, int toCard, int toChannel)
  {
    BAaPhpLearnStarPointsParam param = new BAaPhpLearnStarPointsParam();
    param.setFromSubUnit(fromSubUnit);
    param.setToSubUnit(toSubUnit);
    param.setFromCard(fromCard);
    param.setToCard(toCard);
    param.setToChannel(toChannel);
    return param;
  }

  private static BAaPhpLearnStarPointsJob discover(BAaPhpStarDevice device, BAaPhpLearnStarPointsParam param)
  {
    return (BAaPhpLearnStarPointsJob)run(device.submitStarBruteDiscoveryJob(param));
  }

  private static BSimpleJob run(BOrd ord)
  {
    BSimpleJob job = (BSimpleJob)ord.get();
    assertTrue(job.join(20000));
    assertEquals(BJobState.success, job.getJobState());
    return job;
  }

  private static String describe(BAaPhpStarAttribute a)
  {
    return a.getDiscoverValue() + " " + a.getNumericEncodingType() + " " + a.getAaPhpOrd();
  }

  private static String names(BAaPhpStarAttribute[] attrs)
  {
    StringBuilder sb = new StringBuilder();
    for (BAaPhpStarAttribute a : attrs) sb.append(sb.length() == 0 ? "" : " ").append(a.getName());
    return sb.toString();
  }
}
