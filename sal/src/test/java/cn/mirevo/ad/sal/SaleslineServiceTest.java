/*
 * Takes SaleslineService through one lifecycle: two sales lines are added, a duplicate name is
 * refused, lines are found by charger, one line is edited and read back, found by part of its
 * name, then deleted. The helpers build add requests with predictable charger names and list
 * queries filtered by one charger.
 */
package cn.mirevo.ad.sal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mirevo.ad.AppTestBase;
import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.sal.salesline.req.AddOrEditSaleslineReq;
import cn.mirevo.ad.sal.salesline.req.SaleslineChargerReq;
import cn.mirevo.ad.sal.salesline.req.SaleslineListQueryReq;
import cn.mirevo.ad.sal.salesline.resp.SaleslineListResp;
import cn.mirevo.ad.sal.salesline.service.SaleslineService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class SaleslineServiceTest extends AppTestBase {

    @Resource
    private SaleslineService service;

    /**
     * Each charger number num gets the name "name-" + num, so the joined names asserted later are
     * known in advance.
     */
    private static AddOrEditSaleslineReq line(String name, String... chargers) {
        AddOrEditSaleslineReq req = new AddOrEditSaleslineReq();
        req.setName(name);
        req.setRemark("remark");
        SaleslineChargerReq[] list = Arrays.stream(chargers).map(num -> {
            SaleslineChargerReq charger = new SaleslineChargerReq();
            charger.setWeworkUserNum(num);
            charger.setWeworkUserName("name-" + num);
            return charger;
        }).toArray(SaleslineChargerReq[]::new);
        req.setChargeUsers(Arrays.asList(list));
        return req;
    }

    private List<SaleslineListResp> byCharger(String num) {
        SaleslineListQueryReq query = new SaleslineListQueryReq();
        query.setWeworkUserNum(num);
        query.setPageDto(page());
        return service.queryList(query);
    }

    @Test
    void addQueryEditDetailDeleteAndFuzzyQuery() {
        String id = service.add(line("course", "c1", "c2"));
        service.add(line("books", "c3"));
        // Refused for its name alone, although its charger differs, so c9 is never saved.
        assertThrows(IllegalArgumentException.class, () -> service.add(line("course", "c9")));

        List<SaleslineListResp> list = byCharger("c2");
        assertEquals(1, list.size());
        assertEquals(id, list.get(0).getId());
        // Charger names come back comma-joined; sorting makes the check independent of their
        // order.
        assertEquals(Arrays.asList("name-c1", "name-c2"), Arrays.asList(list.get(0).getChargeUserNames().split(",")).stream().sorted().toList());
        assertTrue(byCharger("c9").isEmpty());

        // The edit replaces both chargers c1 and c2 with c4, as the detail below shows.
        AddOrEditSaleslineReq edit = line("courses", "c4");
        edit.setId(id);
        service.edit(edit);
        AddOrEditSaleslineReq detail = service.getDetail(new IdAndNameDto(id, null));
        assertEquals("courses", detail.getName());
        assertEquals(Collections.singletonList("c4"), detail.getChargeUsers().stream().map(SaleslineChargerReq::getWeworkUserNum).toList());
        // "cour" matches "courses" as part of the name, while "books" doesn't match.
        assertEquals(id, service.fuzzyQuery(new IdAndNameDto(null, "cour")).get(0).getId());
        assertThrows(IllegalArgumentException.class, () -> service.fuzzyQuery(new IdAndNameDto(null, " ")));

        service.delete(new IdAndNameDto(id, null));
        // After delete the detail lookup throws and charger c4 no longer finds the line.
        assertThrows(IllegalArgumentException.class, () -> service.getDetail(new IdAndNameDto(id, null)));
        assertTrue(byCharger("c4").isEmpty());
    }
}
