-- Reference rows the services read and nothing writes; INSERT IGNORE keeps them once.
INSERT IGNORE INTO `global_ad_platform` (`num`, `name`, `is_enable`, `is_api`, `is_callback`) VALUES
  ('360', '360', 1, 1, 0),
  ('B站', 'B站', 0, 0, 0),
  ('喜马拉雅', '喜马拉雅', 0, 0, 0),
  ('cili_engine', '快手磁力引擎', 0, 0, 0),
  ('ocean_engine', '字节巨量引擎', 0, 0, 0),
  ('baidu', '百度营销', 0, 0, 0);

INSERT IGNORE INTO `global_template` (`num`, `title`, `type`, `pic`, `description`, `class_name`,
  `background_color`, `background_image`, `component_data_json`, `is_del`) VALUES
  ('blank', '空白模板', 0, '', '', 'LandingPage', '#FFFFFF', '', '[]', 0);
