/*
 * Pairs an id with a name; Lombok supplies the accessors and both constructors.
 */
package cn.mirevo.ad.common.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class IdAndNameDto {
    private String id;
    private String name;
}
