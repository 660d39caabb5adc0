// Stand-in for the SCRM business-data option bean: named by an interface only, no members are called.
package com.kuaike.scrm.common.dto;

public class BDataValueDto {
}
